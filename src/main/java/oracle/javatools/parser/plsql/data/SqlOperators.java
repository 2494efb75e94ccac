/*
 * Assigns each SQL operator a short numeric code and pairs each code with the SQL word written for
 * it, or null where the operator has none. The codes run without gaps from OPT_base (1) up to
 * OPTLIST (708); OPT_max (709) is one past the end, and OPT_invalid (0) lies below the range. Only
 * the first stretch uses plain literals; later codes are sums on an earlier anchor constant, so a
 * change to one anchor moves everything chained to it. OPT_words lists one entry per code in the
 * same order, so code c is found at OPT_words[c - OPT_base], and adding or removing a code means
 * editing both the constants and the array at the same position.
 */
package oracle.javatools.parser.plsql.data;

/**
 * Codes of the SQL operators, and the SQL words of those that have one,
 * listed in code order starting at {@link #OPT_base}.
 */
public interface SqlOperators
{
  /**
   * Lies below OPT_base, so it is not a usable operator code and has no slot in OPT_words.
   * Computing its slot the usual way, 0 - OPT_base, gives -1, an index that a Java array rejects
   * with ArrayIndexOutOfBoundsException. A code still holding this value therefore has to be
   * tested for before any lookup.
   */
  public final static short OPT_invalid = 0;
  /**
   * First valid code, and the offset subtracted from a code to reach its OPT_words slot. OPTTGT
   * equals this value and sits at index 0; OPTTAV (15) sits at index 14. Raising OPT_base to 2
   * without renumbering the codes would make every lookup land one slot too early.
   */
  public final static short OPT_base = 1;
  /**
   * Written as the literal 1 rather than as OPT_base, so the two stay equal only by hand; the
   * literal run that follows keeps going one by one from here up to OPTLNN (104).
   */
  public final static short OPTTGT = 1;
  public final static short OPTTLT = 2;
  public final static short OPTTGE = 3;
  public final static short OPTTLE = 4;
  public final static short OPTTEQ = 5;
  public final static short OPTTNE = 6;
  public final static short OPTTIS = 7;
  public final static short OPTTUN = 8;
  public final static short OPTTMI = 9;
  public final static short OPTTAD = 10;
  public final static short OPTTSU = 11;
  public final static short OPTTMU = 12;
  public final static short OPTTDI = 13;
  public final static short OPTTNG = 14;
  /**
   * The first code whose OPT_words entry is a word ("avg", at index 14); the fourteen codes before
   * it, 1 through 14, all map to null there. A null entry is how this table marks an operator that
   * has no SQL word of its own.
   */
  public final static short OPTTAV = 15;
  public final static short OPTTSM = 16;
  public final static short OPTTCO = 17;
  public final static short OPTTMN = 18;
  public final static short OPTTMX = 19;
  public final static short OPTDESC = 20;
  /**
   * Its word "to_number" appears again for OPTCFN (87) and OPTCDN (89), so the word alone does not
   * single out one code: a search of OPT_words by word that scans from index 0 meets this code,
   * 21, before the other two.
   */
  public final static short OPTTVL = 21;
  public final static short OPTTST = 22;

  /**
   * The blank lines in this stretch only group the constants visually; the numbering goes on
   * without a gap, 22 to 23 here and likewise across the later blank lines up to 145.
   */
  public final static short OPTTNV = 23;
  public final static short OPTTCR = 24;
  public final static short OPTTRC = 25;

  public final static short OPTTLK = 26;
  public final static short OPTTNK = 27;

  public final static short OPTTCA = 28;
  public final static short OPTTSS = 29;
  /**
   * Maps to "length"; the related words "lengthb" (OPTTLB, 147), "lengthc", "length2" and
   * "length4" belong to separate codes much further on, so each variant needs its own entry rather
   * than sharing this one.
   */
  public final static short OPTTLN = 30;
  public final static short OPTTFN = 31;
  public final static short OPTTLO = 32;
  public final static short OPTTUP = 33;
  public final static short OPTTCN = 34;

  public final static short OPTTNC = 35;
  public final static short OPTTSX = 36;
  public final static short OPTTRO = 37;
  public final static short OPTTTR = 38;
  public final static short OPTTMO = 39;
  public final static short OPTTAB = 40;
  public final static short OPTTSG = 41;
  public final static short OPTTSZ = 42;
  public final static short OPTTNU = 43;
  public final static short OPTTNN = 44;
  public final static short OPTDAN = 45;
  public final static short OPTDSN = 46;
  public final static short OPTDSU = 47;
  public final static short OPTDAM = 48;
  public final static short OPTDSM = 49;
  public final static short OPTDFS = 50;
  public final static short OPTDSY = 51;
  public final static short OPTDLD = 52;
  public final static short OPTDTZ = 53;
  public final static short OPTDND = 54;
  public final static short OPTDSD = 55;
  public final static short OPTDDS = 56;
  public final static short OPTDSI = 57;
  public final static short OPTDIS = 58;
  public final static short OPTDID = 59;
  public final static short OPTDDI = 60;
  public final static short OPTDJN = 61;
  public final static short OPTDNJ = 62;
  public final static short OPTDDJ = 63;
  public final static short OPTDIJ = 64;
  public final static short OPTDJS = 65;
  public final static short OPTDIF = 66;
  public final static short OPTDOF = 67;
  public final static short OPTNTI = 68;
  public final static short OPTCTZ = 69;
  public final static short OPTCDY = 70;
  public final static short OPTNDY = 71;
  public final static short OPTDPC = 72;
  public final static short OPTTDP = 73;
  public final static short OPTTNS = 74;
  public final static short OPTDRO = 75;
  public final static short OPTDTR = 76;
  public final static short OPTTFL = 77;
  public final static short OPTTCE = 78;
  public final static short OPTTDE = 79;
  public final static short OPTTLP = 80;
  public final static short OPTTRP = 81;
  public final static short OPTITN = 82;
  public final static short OPTTPO = 83;
  public final static short OPTTPR = 84;
  public final static short OPTXMLELEMENT = 85;
  /**
   * This code (86) maps to "to_binary_float" and OPTCND (88) to "to_binary_double"; the same two
   * words come back for OPTFCDF (544) and OPTFCFD (543), another case where two codes share one
   * word.
   */
  public final static short OPTCNF = 86;
  public final static short OPTCFN = 87;
  public final static short OPTCND = 88;
  public final static short OPTCDN = 89;
  public final static short OPTTIC = 90;
  public final static short OPTTRA = 91;
  public final static short OPTLTR = 92;
  public final static short OPTRTR = 93;
  public final static short OPTGRE = 94;
  public final static short OPTLEA = 95;
  public final static short OPTSQR = 96;
  public final static short OPTVAR = 97;
  public final static short OPTSDV = 98;
  public final static short OPTLKO = 99;
  public final static short OPTWNUAG = 100;
  public final static short OPTTHX = 101;
  public final static short OPTHTR = 102;
  public final static short OPTTNV2 = 103;
  /**
   * Last member of the plain literal run at 104, and the anchor that the next eight constants are
   * counted from.
   */
  public final static short OPTLNN = 104;
  /**
   * The first code written as a sum: OPTLNN + 1 is an int constant expression equal to 105. Java
   * lets it be stored in a short without a cast only because it is a compile-time constant that
   * fits the short range; a sum past 32767 would not compile here.
   */
  public final static short OPTUEN = OPTLNN + 1;
  public final static short OPTMRG = OPTLNN + 2;
  public final static short OPTPNUM = OPTLNN + 3;
  public final static short OPTTSTCF = OPTLNN + 4;
  public final static short OPTTUC = OPTLNN + 5;
  public final static short OPTTAN = OPTLNN + 6;
  public final static short OPTRES = OPTLNN + 7;
  /**
   * Evaluates to 104 + 8 = 112, which matches the digits in its name, and is the last code of the
   * OPTLNN chain; its OPT_words entry is null.
   */
  public final static short OPT112 = OPTLNN + 8;
  /**
   * Goes back to a literal, 113, which only lines up because OPT112 currently ends at 112. If
   * OPTLNN were renumbered, the OPTLNN chain would move while this literal would not, leaving a
   * gap or two constants with the same code.
   */
  public final static short OPTCEG = 113;
  public final static short OPTCNV = 114;
  public final static short OPTRPL = 115;
  public final static short OPTNLC = 116;
  public final static short OPTRTB = 117;
  /**
   * A short chain of two on OPTRTB (117): this is 118 and OPTR2C is 119. All three map to null in
   * OPT_words.
   */
  public final static short OPTBTR = OPTRTB + 1;
  public final static short OPTR2C = OPTRTB + 2;
  /**
   * Literal 120, which must stay equal to OPTR2C + 1 to keep the sequence free of gaps; the
   * literal run from here reaches 169 at OPTPLS.
   */
  public final static short OPTTLK2 = 120;
  public final static short OPTTNK2 = 121;
  public final static short OPTTUA = 122;
  public final static short OPTCOS = 123;
  public final static short OPTSIN = 124;
  public final static short OPTRTN = 125;
  public final static short OPTCSH = 126;
  public final static short OPTSNH = 127;
  public final static short OPTTNH = 128;
  public final static short OPTEXP = 129;
  public final static short OPTLN = 130;
  public final static short OPTLOG = 131;
  public final static short OPTCFX = 132;
  public final static short OPTAGT = 133;
  public final static short OPTALT = 134;
  public final static short OPTAGE = 135;
  public final static short OPTALE = 136;
  public final static short OPTAEQ = 137;
  public final static short OPTANE = 138;
  public final static short OPTNLS = 139;
  public final static short OPTTVLCF = 140;
  public final static short OPTTSI = 141;
  public final static short OPTTML = 142;
  public final static short OPTTXL = 143;

  public final static short OPTTXU = 144;

  public final static short OPTTXI = 145;
  public final static short OPTTFB = 146;
  public final static short OPTTLB = 147;
  public final static short OPTTSB = 148;
  public final static short OPTRTUR = 149;
  public final static short OPTURTB = 150;
  public final static short OPTBTUR = 151;
  public final static short OPTCTUR = 152;
  public final static short OPTURTC = 153;
  public final static short OPTURGT = 154;
  public final static short OPTURLT = 155;
  public final static short OPTURGE = 156;
  public final static short OPTURLE = 157;
  public final static short OPTUREQ = 158;
  public final static short OPTURNE = 159;
  public final static short OPTXMLCOLATTVAL = 160;
  public final static short OPTXMLCOLELEM = 161;
  public final static short OPTXMLGEN = 162;
  public final static short OPTXMLEXTR = 163;
  public final static short OPTDBURIGEN = 164;
  public final static short OPTUPDX = 165;
  public final static short OPTXMLEXSTS = 166;
  public final static short OPTXMLEXVAL = 167;
  public final static short OPTXMLTRANS = 168;
  public final static short OPTPLS = 169;
  /**
   * Literal 170 and the anchor of the next chain: OPTACN is 171, OPTATT 173, and the chain ends at
   * OPTNCLOB = 185. Its word is "asin", which OPTFDASN (570) also uses.
   */
  public final static short OPTASN = 170;
  public final static short OPTACN = OPTASN + 1;
  public final static short OPTATN = OPTASN + 2;
  public final static short OPTATT = OPTASN + 3;
  public final static short OPTREF = OPTASN + 4;
  public final static short OPTATG = OPTASN + 5;
  public final static short OPTATS = OPTASN + 6;
  public final static short OPTCONS = OPTASN + 7;
  public final static short OPTDRA = OPTASN + 8;
  public final static short OPTOID = OPTASN + 9;
  public final static short OPTNCR = OPTASN + 10;
  public final static short OPTOCHK = OPTASN + 11;
  public final static short OPTDEREF = OPTASN + 12;
  public final static short OPTBLOB = OPTASN + 13;
  public final static short OPTCLOB = OPTASN + 14;
  /**
   * Ends the OPTASN chain at 170 + 15 = 185 and starts the next one, which counts from it up to
   * +99. Each later chain follows that pattern: its last member, at offset 99, becomes the anchor
   * of the chain after it.
   */
  public final static short OPTNCLOB = OPTASN + 15;
  /**
   * Evaluates to 185 + 1 = 186 and OPT188 below to 188, both matching the digits in their names;
   * both map to null, as does OPTXMLPARSE (187) between them.
   */
  public final static short OPT186 = OPTNCLOB + 1;
  public final static short OPTXMLPARSE = OPTNCLOB + 2;
  public final static short OPT188 = OPTNCLOB + 3;
  public final static short OPTMOID = OPTNCLOB + 4;
  public final static short OPTMREF = OPTNCLOB + 5;
  public final static short OPTNIX = OPTNCLOB + 6;
  public final static short OPTATOC = OPTNCLOB + 7;
  public final static short OPTITR = OPTNCLOB + 8;
  public final static short OPTRTOH = OPTNCLOB + 9;
  public final static short OPTMKXML = OPTNCLOB + 10;
  public final static short OPTVREF = OPTNCLOB + 11;
  public final static short OPTNPTB = OPTNCLOB + 12;
  public final static short OPTBNPT = OPTNCLOB + 13;
  public final static short OPTASNPT = OPTNCLOB + 14;
  public final static short OPTCCN = OPTNCLOB + 15;
  /**
   * This is 185 + 16 = 201 and maps to null, while OPTCAST2 (296) maps to "cast" and OPTCAST3
   * (696) to null again, so of the three only the middle one has the word.
   */
  public final static short OPTCAST = OPTNCLOB + 16;
  public final static short OPTLBC = OPTNCLOB + 17;
  public final static short OPTFCONS = OPTNCLOB + 18;
  public final static short OPTICMP = OPTNCLOB + 19;
  public final static short OPTDGRF = OPTNCLOB + 20;
  public final static short OPTNDGRF = OPTNCLOB + 21;
  public final static short OPTR2OID = OPTNCLOB + 22;
  public final static short OPTEBLOB = OPTNCLOB + 23;
  public final static short OPTECLOB = OPTNCLOB + 24;
  public final static short OPTCOERCE = OPTNCLOB + 25;
  public final static short OPTCSIV = OPTNCLOB + 26;
  public final static short OPTSM2CM = OPTNCLOB + 27;
  public final static short OPTXMLCNV = OPTNCLOB + 28;
  public final static short OPTXMLCONT = OPTNCLOB + 29;
  public final static short OPTRMTD = OPTNCLOB + 30;
  public final static short OPTRDTM = OPTNCLOB + 31;
  public final static short OPTPKOV = OPTNCLOB + 32;
  public final static short OPTOLCIC = OPTNCLOB + 33;
  public final static short OPTBFIL = OPTNCLOB + 34;
  public final static short OPTCSCNV = OPTNCLOB + 35;
  public final static short OPTCSNAME = OPTNCLOB + 36;
  public final static short OPTCSID = OPTNCLOB + 37;
  public final static short OPTLCNV = OPTNCLOB + 38;
  public final static short OPTLSVI = OPTNCLOB + 39;
  public final static short OPTCIOUT = OPTNCLOB + 40;
  public final static short OPTCDL = OPTNCLOB + 41;
  public final static short OPTDFNR = OPTNCLOB + 42;
  public final static short OPTUMKXML = OPTNCLOB + 43;
  public final static short OPTMSR = OPTNCLOB + 44;
  public final static short OPTCSR = OPTNCLOB + 45;
  public final static short OPTIDN = OPTNCLOB + 46;
  public final static short OPTUOP = OPTNCLOB + 47;
  /**
   * This code (233), OPTTRMLD (234) and OPTTRMTR (235) all map to "trim". A reverse search by word
   * therefore gets three candidates, with the lowest, 233, met first when scanning from index 0.
   */
  public final static short OPTTRIM = OPTNCLOB + 48;
  public final static short OPTTRMLD = OPTNCLOB + 49;
  public final static short OPTTRMTR = OPTNCLOB + 50;
  public final static short OPTHAKSL = OPTNCLOB + 51;
  public final static short OPTTRTB = OPTNCLOB + 52;
  public final static short OPTDSC = OPTNCLOB + 53;
  public final static short OPTUDC = OPTNCLOB + 54;
  public final static short OPTC2TM = OPTNCLOB + 55;
  public final static short OPTC2TMZ = OPTNCLOB + 56;
  public final static short OPTC2ST = OPTNCLOB + 57;
  public final static short OPTC2STZ = OPTNCLOB + 58;
  public final static short OPTC2IYM = OPTNCLOB + 59;
  public final static short OPTC2IDS = OPTNCLOB + 60;
  public final static short OPTTM2C = OPTNCLOB + 61;
  public final static short OPTTMZ2C = OPTNCLOB + 62;
  public final static short OPTST2C = OPTNCLOB + 63;
  public final static short OPTSTZ2C = OPTNCLOB + 64;
  public final static short OPTIYM2C = OPTNCLOB + 65;
  public final static short OPTIDS2C = OPTNCLOB + 66;
  public final static short OPTDIPR = OPTNCLOB + 67;
  /**
   * Evaluates to 185 + 68 = 253 and maps to "sys_guid"; the neighbouring run from OPTC2TM (240) to
   * OPTDIPR (252) maps to null throughout.
   */
  public final static short OPTGUID = OPTNCLOB + 68;
  public final static short OPTXTRCT = OPTNCLOB + 69;
  public final static short OPTITME = OPTNCLOB + 70;
  public final static short OPTTMEI = OPTNCLOB + 71;
  public final static short OPTITTZ = OPTNCLOB + 72;
  public final static short OPTTTZI = OPTNCLOB + 73;
  public final static short OPTISTM = OPTNCLOB + 74;
  public final static short OPTSTMI = OPTNCLOB + 75;
  public final static short OPTISTZ = OPTNCLOB + 76;
  public final static short OPTSTZI = OPTNCLOB + 77;
  public final static short OPTIIYM = OPTNCLOB + 78;
  public final static short OPTIYMI = OPTNCLOB + 79;
  public final static short OPTIIDS = OPTNCLOB + 80;
  public final static short OPTIDSI = OPTNCLOB + 81;
  public final static short OPTITMES = OPTNCLOB + 82;
  public final static short OPTITTZS = OPTNCLOB + 83;
  public final static short OPTISTMS = OPTNCLOB + 84;
  public final static short OPTISTZS = OPTNCLOB + 85;
  public final static short OPTIIYMS = OPTNCLOB + 86;
  public final static short OPTIIDSS = OPTNCLOB + 87;
  public final static short OPTLDIIF = OPTNCLOB + 88;
  public final static short OPTLDIOF = OPTNCLOB + 89;
  /**
   * This is 185 + 90 = 275 and begins a run of eight codes, up to OPTNIIDS (282), whose words are
   * all non-null: "to_time" through "numtodsinterval".
   */
  public final static short OPTSITME = OPTNCLOB + 90;
  public final static short OPTSITTZ = OPTNCLOB + 91;
  public final static short OPTSISTM = OPTNCLOB + 92;
  public final static short OPTSISTZ = OPTNCLOB + 93;
  public final static short OPTSIIYM = OPTNCLOB + 94;
  public final static short OPTSIIDS = OPTNCLOB + 95;
  public final static short OPTNIIYM = OPTNCLOB + 96;
  public final static short OPTNIIDS = OPTNCLOB + 97;
  public final static short OPTDIADD = OPTNCLOB + 98;
  /**
   * Ends the OPTNCLOB chain at 185 + 99 = 284 and anchors the next chain, so OPTDDSUB is 285 and
   * OPTB2ADT, at offset 99, is 383.
   */
  public final static short OPTDISUB = OPTNCLOB + 99;
  public final static short OPTDDSUB = OPTDISUB + 1;
  public final static short OPTIIADD = OPTDISUB + 2;
  public final static short OPTIISUB = OPTDISUB + 3;
  public final static short OPTINMUL = OPTDISUB + 4;
  public final static short OPTINDIV = OPTDISUB + 5;
  public final static short OPTCHGTZ = OPTDISUB + 6;
  public final static short OPTOVLPS = OPTDISUB + 7;
  public final static short OPTOVLPC = OPTDISUB + 8;
  public final static short OPTDCAST = OPTDISUB + 9;
  public final static short OPTINTN = OPTDISUB + 10;
  public final static short OPTNTIN = OPTDISUB + 11;
  /**
   * Evaluates to 284 + 12 = 296, and its entry "cast" is the only one of the three cast-named
   * codes that has a word.
   */
  public final static short OPTCAST2 = OPTDISUB + 12;
  public final static short OPTCTX = OPTDISUB + 13;
  public final static short OPTXUTC = OPTDISUB + 14;
  public final static short OPTIIX = OPTDISUB + 15;
  public final static short OPTNII = OPTDISUB + 16;
  public final static short OPTTGP = OPTDISUB + 17;
  public final static short OPTTLC = OPTDISUB + 18;
  public final static short OPTLTOB = OPTDISUB + 19;
  public final static short OPTREW = OPTDISUB + 20;
  public final static short OPTDCC = OPTDISUB + 21;
  public final static short OPTMNN = OPTDISUB + 22;
  public final static short OPTVFIL = OPTDISUB + 23;
  public final static short OPTT2TTZ1 = OPTDISUB + 24;
  public final static short OPTT2TTZ2 = OPTDISUB + 25;
  public final static short OPTTTZ2T1 = OPTDISUB + 26;
  public final static short OPTTTZ2T2 = OPTDISUB + 27;
  public final static short OPTTS2TSTZ1 = OPTDISUB + 28;
  public final static short OPTTS2TSTZ2 = OPTDISUB + 29;
  public final static short OPTTSTZ2TS1 = OPTDISUB + 30;
  public final static short OPTTSTZ2TS2 = OPTDISUB + 31;
  /**
   * Evaluates to 284 + 32 = 316. Its word "sum" is shared with OPTTSM (16), OPTFFSM (603), OPTFDSM
   * (604), OPTFFWNSM (623) and OPTFDWNSM (624), six codes in all, so mapping the word back to a
   * code cannot tell them apart.
   */
  public final static short OPTWNSUM = OPTDISUB + 32;
  public final static short OPTWNAVG = OPTDISUB + 33;
  public final static short OPTWNCNT = OPTDISUB + 34;
  public final static short OPTWNVAR = OPTDISUB + 35;
  public final static short OPTWNSTD = OPTDISUB + 36;
  public final static short OPTWNMIN = OPTDISUB + 37;
  public final static short OPTWNMAX = OPTDISUB + 38;
  public final static short OPTWNFRST = OPTDISUB + 39;
  public final static short OPTWNLAST = OPTDISUB + 40;
  public final static short OPTWNLAG = OPTDISUB + 41;
  public final static short OPTWNLEAD = OPTDISUB + 42;
  public final static short OPTWNRANK = OPTDISUB + 43;
  public final static short OPTWNDRANK = OPTDISUB + 44;
  public final static short OPTWNPTILE = OPTDISUB + 45;
  public final static short OPTWNNTILE = OPTDISUB + 46;
  public final static short OPTWNRAT2R = OPTDISUB + 47;
  public final static short OPTWNROWNUM = OPTDISUB + 48;
  public final static short OPTWNOBY = OPTDISUB + 49;
  public final static short OPTWNPBY = OPTDISUB + 50;
  public final static short OPTDESNF = OPTDISUB + 51;
  public final static short OPTDESNL = OPTDISUB + 52;
  public final static short OPTASCNF = OPTDISUB + 53;
  /**
   * Evaluates to 284 + 54 = 338 and opens a run through OPTSDVS (353) in which every code has a
   * word, from "covar_pop" to "stddev_samp".
   */
  public final static short OPTCOVARP = OPTDISUB + 54;
  public final static short OPTCOVARS = OPTDISUB + 55;
  public final static short OPTCORR = OPTDISUB + 56;
  public final static short OPTRSLP = OPTDISUB + 57;
  public final static short OPTRICT = OPTDISUB + 58;
  public final static short OPTRCNT = OPTDISUB + 59;
  public final static short OPTRR2 = OPTDISUB + 60;
  public final static short OPTRAVGX = OPTDISUB + 61;
  public final static short OPTRAVGY = OPTDISUB + 62;
  public final static short OPTRSXX = OPTDISUB + 63;
  public final static short OPTRSYY = OPTDISUB + 64;
  public final static short OPTRSXY = OPTDISUB + 65;
  public final static short OPTVARP = OPTDISUB + 66;
  public final static short OPTSDVP = OPTDISUB + 67;
  public final static short OPTVARS = OPTDISUB + 68;
  public final static short OPTSDVS = OPTDISUB + 69;
  public final static short OPTDAT2TS1 = OPTDISUB + 70;
  public final static short OPTDAT2TS2 = OPTDISUB + 71;
  public final static short OPTTS2DAT1 = OPTDISUB + 72;
  public final static short OPTTS2DAT2 = OPTDISUB + 73;
  /**
   * This is 284 + 74 = 358 and maps to "sessiontimezone"; the similar word "sessiontzname" belongs
   * to OPTSETZN (445).
   */
  public final static short OPTSESTZ = OPTDISUB + 74;
  public final static short OPTNTUB8 = OPTDISUB + 75;
  public final static short OPTUB8TN = OPTDISUB + 76;
  public final static short OPTWNPRANK = OPTDISUB + 77;
  public final static short OPTITZS2A = OPTDISUB + 78;
  public final static short OPTITZA2S = OPTDISUB + 79;
  public final static short OPTITZ2TSTZ = OPTDISUB + 80;
  public final static short OPTTSTZ2ITZ = OPTDISUB + 81;
  public final static short OPTITZ2TS = OPTDISUB + 82;
  public final static short OPTTS2ITZ = OPTDISUB + 83;
  public final static short OPTC2ITZ = OPTDISUB + 84;
  public final static short OPTITZ2C2 = OPTDISUB + 85;
  public final static short OPTITZ2C1 = OPTDISUB + 86;
  public final static short OPTSRCSE = OPTDISUB + 87;
  /**
   * This code (372) and OPTOR (373) both map to null in OPT_words, so neither has a word in this
   * table.
   */
  public final static short OPTAND = OPTDISUB + 88;
  public final static short OPTOR = OPTDISUB + 89;
  public final static short OPTFRMTZ = OPTDISUB + 90;
  public final static short OPTTPA = OPTDISUB + 91;
  public final static short OPTNTUB4 = OPTDISUB + 92;
  public final static short OPTUB4TN = OPTDISUB + 93;
  public final static short OPTCIDN = OPTDISUB + 94;
  public final static short OPTTREAT = OPTDISUB + 95;
  public final static short OPTISTYPE = OPTDISUB + 96;
  public final static short OPTMST = OPTDISUB + 97;
  public final static short OPTADT2B = OPTDISUB + 98;
  /**
   * Ends the OPTDISUB chain at 284 + 99 = 383 and anchors the next one: OPTDIST is 384 and
   * OPTNISTYP, at offset 99, is 482.
   */
  public final static short OPTB2ADT = OPTDISUB + 99;
  public final static short OPTDIST = OPTB2ADT + 1;
  public final static short OPTSMCSE = OPTB2ADT + 2;
  public final static short OPTNLIF = OPTB2ADT + 3;
  public final static short OPTCOLES = OPTB2ADT + 4;
  /**
   * The run from this code (388) to OPTLREPL (407) maps to null throughout, twenty codes in a row
   * without a word.
   */
  public final static short OPTLLEN = OPTB2ADT + 5;
  public final static short OPTLLENB = OPTB2ADT + 6;
  public final static short OPTLSBS = OPTB2ADT + 7;
  public final static short OPTLSBSB = OPTB2ADT + 8;
  public final static short OPTLINS = OPTB2ADT + 9;
  public final static short OPTLINSB = OPTB2ADT + 10;
  public final static short OPTLCAT = OPTB2ADT + 11;
  public final static short OPTLLPD = OPTB2ADT + 12;
  public final static short OPTLRPD = OPTB2ADT + 13;
  public final static short OPTLLTR = OPTB2ADT + 14;
  public final static short OPTLRTR = OPTB2ADT + 15;
  public final static short OPTLTRM = OPTB2ADT + 16;
  public final static short OPTLLOW = OPTB2ADT + 17;
  public final static short OPTLUPR = OPTB2ADT + 18;
  public final static short OPTLNLOW = OPTB2ADT + 19;
  public final static short OPTLNUPR = OPTB2ADT + 20;
  public final static short OPTLNVL = OPTB2ADT + 21;
  public final static short OPTLLIK = OPTB2ADT + 22;
  public final static short OPTLNLIK = OPTB2ADT + 23;
  public final static short OPTLREPL = OPTB2ADT + 24;
  public final static short OPTLCL2C = OPTB2ADT + 25;
  public final static short OPTLBL2R = OPTB2ADT + 26;
  public final static short OPTPCONT = OPTB2ADT + 27;
  public final static short OPTPDISC = OPTB2ADT + 28;
  /**
   * This is 383 + 29 = 412 and maps to "rank", the same word as OPTWNRANK (327); likewise
   * "dense_rank", "percent_rank" and "cume_dist" each appear twice, once in each group.
   */
  public final static short OPTHRANK = OPTB2ADT + 29;
  public final static short OPTHDRANK = OPTB2ADT + 30;
  public final static short OPTHPRANK = OPTB2ADT + 31;
  public final static short OPTHCDIST = OPTB2ADT + 32;
  public final static short OPTFSTLST = OPTB2ADT + 33;
  public final static short OPTAGGOBY = OPTB2ADT + 34;
  public final static short OPTWIDBUC = OPTB2ADT + 35;
  /**
   * This is 383 + 36 = 419 and maps to "rankm", a word distinct from the "rank" used by OPTHRANK
   * three codes back.
   */
  public final static short OPTHRANKM = OPTB2ADT + 36;
  public final static short OPTHDRANKM = OPTB2ADT + 37;
  public final static short OPTHPRANKM = OPTB2ADT + 38;
  public final static short OPTHCDISTM = OPTB2ADT + 39;
  public final static short OPTFSTLSTM = OPTB2ADT + 40;
  public final static short OPTWNPCONT = OPTB2ADT + 41;
  public final static short OPTWNPDISC = OPTB2ADT + 42;
  public final static short OPTWNFSTLST = OPTB2ADT + 43;
  public final static short OPTVECOR = OPTB2ADT + 44;
  public final static short OPTVECXOR = OPTB2ADT + 45;
  public final static short OPTVECAND = OPTB2ADT + 46;
  public final static short OPTGSID = OPTB2ADT + 47;
  public final static short OPTGPID = OPTB2ADT + 48;
  public final static short OPTB2N = OPTB2ADT + 49;
  public final static short OPTN2R = OPTB2ADT + 50;
  public final static short OPTR2N = OPTB2ADT + 51;
  public final static short OPTTGP2 = OPTB2ADT + 52;
  public final static short OPTCELEM = OPTB2ADT + 53;
  public final static short OPTDOT = OPTB2ADT + 54;
  public final static short OPTAUD = OPTB2ADT + 55;
  public final static short OPTPCONS = OPTB2ADT + 56;
  public final static short OPTUAG = OPTB2ADT + 57;
  public final static short OPTMINE = OPTB2ADT + 58;
  public final static short OPTCPRESENT = OPTB2ADT + 59;
  public final static short OPTTZOFF = OPTB2ADT + 60;
  public final static short OPTADJD = OPTB2ADT + 61;
  public final static short OPTSETZN = OPTB2ADT + 62;
  public final static short OPTTFD = OPTB2ADT + 63;
  public final static short OPTTFDF = OPTB2ADT + 64;
  public final static short OPTTRNC = OPTB2ADT + 65;
  public final static short OPTTSTN = OPTB2ADT + 66;
  public final static short OPTTNHX = OPTB2ADT + 67;
  public final static short OPTTNNC = OPTB2ADT + 68;
  public final static short OPTC2C = OPTB2ADT + 69;
  public final static short OPTLBID = OPTB2ADT + 70;
  public final static short OPTOP2C = OPTB2ADT + 71;
  public final static short OPTC2OP = OPTB2ADT + 72;
  public final static short OPTCPSE = OPTB2ADT + 73;
  public final static short OPTDECP = OPTB2ADT + 74;
  public final static short OPTASCS = OPTB2ADT + 75;
  public final static short OPTUNIS = OPTB2ADT + 76;
  public final static short OPTLEN2 = OPTB2ADT + 77;
  public final static short OPTLEN4 = OPTB2ADT + 78;
  public final static short OPTLENC = OPTB2ADT + 79;
  public final static short OPTINS2 = OPTB2ADT + 80;
  public final static short OPTINS4 = OPTB2ADT + 81;
  public final static short OPTINSC = OPTB2ADT + 82;
  public final static short OPTSBS2 = OPTB2ADT + 83;
  public final static short OPTSBS4 = OPTB2ADT + 84;
  public final static short OPTSBSC = OPTB2ADT + 85;
  /**
   * Opens a run of twelve codes, 469 through 480 at OPTLIKCNE, that all map to null.
   */
  public final static short OPTLIK2 = OPTB2ADT + 86;
  public final static short OPTLIK2N = OPTB2ADT + 87;
  public final static short OPTLIK2E = OPTB2ADT + 88;
  public final static short OPTLIK2NE = OPTB2ADT + 89;
  public final static short OPTLIK4 = OPTB2ADT + 90;
  public final static short OPTLIK4N = OPTB2ADT + 91;
  public final static short OPTLIK4E = OPTB2ADT + 92;
  public final static short OPTLIK4NE = OPTB2ADT + 93;
  public final static short OPTLIKC = OPTB2ADT + 94;
  public final static short OPTLIKCN = OPTB2ADT + 95;
  public final static short OPTLIKCE = OPTB2ADT + 96;
  public final static short OPTLIKCNE = OPTB2ADT + 97;
  public final static short OPTVECBIT = OPTB2ADT + 98;
  /**
   * Ends the OPTB2ADT chain at 383 + 99 = 482 and anchors the next one up to OPTFDLOG at 581; its
   * own entry is null.
   */
  public final static short OPTNISTYP = OPTB2ADT + 99;
  public final static short OPTNICOMBINE = OPTNISTYP + 1;
  public final static short OPTNIEXTRACT = OPTNISTYP + 2;
  public final static short OPTCLCST = OPTNISTYP + 3;
  public final static short OPTVVD = OPTNISTYP + 4;
  public final static short OPTLCNVT = OPTNISTYP + 5;
  public final static short OPTOPASN = OPTNISTYP + 6;
  public final static short OPTPAR = OPTNISTYP + 7;
  public final static short OPTPARGID = OPTNISTYP + 8;
  public final static short OPTLVL = OPTNISTYP + 9;
  public final static short OPTCCG = OPTNISTYP + 10;
  public final static short OPTXISVLD = OPTNISTYP + 11;
  public final static short OPTDOMCMP = OPTNISTYP + 12;
  public final static short OPTXCONC = OPTNISTYP + 13;
  public final static short OPTBLCST = OPTNISTYP + 14;
  public final static short OPTALSCRVAL = OPTNISTYP + 15;
  public final static short OPTALANYCONS = OPTNISTYP + 16;
  public final static short OPTICONVERT = OPTNISTYP + 17;
  public final static short OPTLICONVERT = OPTNISTYP + 18;
  /**
   * Evaluates to 482 + 19 = 501 with the word "sys_op_par_1", a separate code from OPTPAR (489,
   * "sys_op_par"); the same split holds for OPTPARGID_1 (502) and OPTPARGID (490).
   */
  public final static short OPTPAR_1 = OPTNISTYP + 19;
  public final static short OPTPARGID_1 = OPTNISTYP + 20;
  public final static short OPTHASH = OPTNISTYP + 21;
  public final static short OPTSPASSIGN = OPTNISTYP + 22;
  public final static short OPTSPCELL = OPTNISTYP + 23;
  public final static short OPTSPPRES = OPTNISTYP + 24;
  public final static short OPTSPPNTV = OPTNISTYP + 25;
  public final static short OPTSPPTNNV = OPTNISTYP + 26;
  public final static short OPTSPFORLOOP = OPTNISTYP + 27;
  public final static short OPTSPFORLIKE = OPTNISTYP + 28;
  public final static short OPTSPFORINLIST = OPTNISTYP + 29;
  public final static short OPTSPCURRENT = OPTNISTYP + 30;
  public final static short OPTSPISANY = OPTNISTYP + 31;
  public final static short OPTSPPREVIOUS = OPTNISTYP + 32;
  public final static short OPTSPISPRESENT = OPTNISTYP + 33;
  public final static short OPTSPALIAS = OPTNISTYP + 34;
  public final static short OPTTINLA = OPTNISTYP + 35;
  public final static short OPTTINLO = OPTNISTYP + 36;
  public final static short OPTSPIS = OPTNISTYP + 37;
  public final static short OPTSPAIS = OPTNISTYP + 38;
  public final static short OPTAWOG = OPTNISTYP + 39;
  public final static short OPTCOMP = OPTNISTYP + 40;
  public final static short OPTDECOMP = OPTNISTYP + 41;
  /**
   * This is 482 + 42 = 524 and maps to null, as does OPTRXNLIKE; the next three codes, 526 to 528,
   * map to the "regexp_" words.
   */
  public final static short OPTRXLIKE = OPTNISTYP + 42;
  public final static short OPTRXNLIKE = OPTNISTYP + 43;
  public final static short OPTRXSUBSTR = OPTNISTYP + 44;
  public final static short OPTRXINSTR = OPTNISTYP + 45;
  public final static short OPTRXREPLACE = OPTNISTYP + 46;
  public final static short OPTRXCOMPILE = OPTNISTYP + 47;
  public final static short OPTCOLLCONS = OPTNISTYP + 48;
  public final static short OPTBLOBIMG = OPTNISTYP + 49;
  public final static short OPTIMGBLOB = OPTNISTYP + 50;
  public final static short OPTINSERTXML = OPTNISTYP + 51;
  /**
   * Evaluates to 482 + 52 = 534, matching the digits in its name; its entry is null.
   */
  public final static short OPT534 = OPTNISTYP + 52;
  public final static short OPTBF2RAW = OPTNISTYP + 53;
  public final static short OPTRAW2BF = OPTNISTYP + 54;
  /**
   * The run of five codes from here (537) to OPTLRXREPLACE (541) maps to null, unlike the OPTRX
   * codes earlier whose words are non-null.
   */
  public final static short OPTLRXLIKE = OPTNISTYP + 55;
  public final static short OPTLRXNLIKE = OPTNISTYP + 56;
  public final static short OPTLRXSUBSTR = OPTNISTYP + 57;
  public final static short OPTLRXINSTR = OPTNISTYP + 58;
  public final static short OPTLRXREPLACE = OPTNISTYP + 59;
  public final static short OPTACLCHK = OPTNISTYP + 60;
  public final static short OPTFCFD = OPTNISTYP + 61;
  public final static short OPTFCDF = OPTNISTYP + 62;
  public final static short OPTFCFST = OPTNISTYP + 63;
  public final static short OPTFCDST = OPTNISTYP + 64;
  public final static short OPTFCFSTCF = OPTNISTYP + 65;
  public final static short OPTFCDSTCF = OPTNISTYP + 66;
  public final static short OPTFCSTF = OPTNISTYP + 67;
  public final static short OPTFCSTD = OPTNISTYP + 68;
  public final static short OPTFCFSTN = OPTNISTYP + 69;
  public final static short OPTFCDSTN = OPTNISTYP + 70;
  public final static short OPTFCSTFCF = OPTNISTYP + 71;
  public final static short OPTFCSTDCF = OPTNISTYP + 72;
  /**
   * Opens a run of eight codes, 555 through 562, that map to null; the next code, OPTFFNANVL
   * (563), maps to "nanvl".
   */
  public final static short OPTFFINF = OPTNISTYP + 73;
  public final static short OPTFDINF = OPTNISTYP + 74;
  public final static short OPTFFNAN = OPTNISTYP + 75;
  public final static short OPTFDNAN = OPTNISTYP + 76;
  public final static short OPTFFNINF = OPTNISTYP + 77;
  public final static short OPTFDNINF = OPTNISTYP + 78;
  public final static short OPTFFNNAN = OPTNISTYP + 79;
  public final static short OPTFDNNAN = OPTNISTYP + 80;
  /**
   * This code (563) and OPTFDNANVL (564) map to "nanvl", and OPTNNANVL (673) does too, giving
   * three codes for one word.
   */
  public final static short OPTFFNANVL = OPTNISTYP + 81;
  public final static short OPTFDNANVL = OPTNISTYP + 82;
  public final static short OPTFFREM = OPTNISTYP + 83;
  public final static short OPTFDREM = OPTNISTYP + 84;
  public final static short OPTFFAB = OPTNISTYP + 85;
  public final static short OPTFDAB = OPTNISTYP + 86;
  public final static short OPTFDACN = OPTNISTYP + 87;
  public final static short OPTFDASN = OPTNISTYP + 88;
  public final static short OPTFDATN = OPTNISTYP + 89;
  public final static short OPTFDATT = OPTNISTYP + 90;
  public final static short OPTFFCE = OPTNISTYP + 91;
  public final static short OPTFDCE = OPTNISTYP + 92;
  public final static short OPTFDCOS = OPTNISTYP + 93;
  public final static short OPTFDCSH = OPTNISTYP + 94;
  public final static short OPTFDEXP = OPTNISTYP + 95;
  public final static short OPTFFFL = OPTNISTYP + 96;
  public final static short OPTFDFL = OPTNISTYP + 97;
  public final static short OPTFDLN = OPTNISTYP + 98;
  /**
   * Ends the OPTNISTYP chain at 482 + 99 = 581 and anchors the next one; its word "log" is the
   * same as that of OPTLOG (131).
   */
  public final static short OPTFDLOG = OPTNISTYP + 99;
  /**
   * Evaluates to 581 + 1 = 582; from here on many codes come in pairs, one with FF and one with FD
   * in the name, that share a word such as "mod".
   */
  public final static short OPTFFMO = OPTFDLOG + 1;
  public final static short OPTFDMO = OPTFDLOG + 2;
  public final static short OPTFDPO = OPTFDLOG + 3;
  public final static short OPTFFRO = OPTFDLOG + 4;
  public final static short OPTFDRO = OPTFDLOG + 5;
  public final static short OPTFFSG = OPTFDLOG + 6;
  public final static short OPTFDSG = OPTFDLOG + 7;
  public final static short OPTFDSIN = OPTFDLOG + 8;
  public final static short OPTFDSNH = OPTFDLOG + 9;
  public final static short OPTFFSQR = OPTFDLOG + 10;
  public final static short OPTFDSQR = OPTFDLOG + 11;
  public final static short OPTFDRTN = OPTFDLOG + 12;
  public final static short OPTFDTNH = OPTFDLOG + 13;
  public final static short OPTFFTR = OPTFDLOG + 14;
  public final static short OPTFDTR = OPTFDLOG + 15;
  public final static short OPTFFSDV = OPTFDLOG + 16;
  public final static short OPTFDSDV = OPTFDLOG + 17;
  public final static short OPTFFVAR = OPTFDLOG + 18;
  public final static short OPTFDVAR = OPTFDLOG + 19;
  public final static short OPTFFAV = OPTFDLOG + 20;
  public final static short OPTFDAV = OPTFDLOG + 21;
  public final static short OPTFFSM = OPTFDLOG + 22;
  public final static short OPTFDSM = OPTFDLOG + 23;
  /**
   * The eight codes from here (605) to OPTFDNEG (615), and the eight after them up to OPTFCID
   * (622), all map to null.
   */
  public final static short OPTFFADD = OPTFDLOG + 24;
  public final static short OPTFDADD = OPTFDLOG + 25;
  public final static short OPTFFSUB = OPTFDLOG + 26;
  public final static short OPTFDSUB = OPTFDLOG + 27;
  public final static short OPTFFMUL = OPTFDLOG + 28;
  public final static short OPTFDMUL = OPTFDLOG + 29;
  public final static short OPTFFDIV = OPTFDLOG + 30;
  public final static short OPTFDDIV = OPTFDLOG + 31;
  public final static short OPTFFNEG = OPTFDLOG + 32;
  public final static short OPTFDNEG = OPTFDLOG + 33;
  public final static short OPTFCFEI = OPTFDLOG + 34;
  public final static short OPTFCDEI = OPTFDLOG + 35;
  public final static short OPTFCFIE = OPTFDLOG + 36;
  public final static short OPTFCDIE = OPTFDLOG + 37;
  public final static short OPTFCFI = OPTFDLOG + 38;
  public final static short OPTFCDI = OPTFDLOG + 39;
  public final static short OPTFCIF = OPTFDLOG + 40;
  public final static short OPTFCID = OPTFDLOG + 41;
  public final static short OPTFFWNSM = OPTFDLOG + 42;
  public final static short OPTFDWNSM = OPTFDLOG + 43;
  public final static short OPTFFWNAV = OPTFDLOG + 44;
  public final static short OPTFDWNAV = OPTFDLOG + 45;
  public final static short OPTFFWNSDV = OPTFDLOG + 46;
  public final static short OPTFDWNSDV = OPTFDLOG + 47;
  public final static short OPTFFWNVAR = OPTFDLOG + 48;
  public final static short OPTFDWNVAR = OPTFDLOG + 49;
  /**
   * Evaluates to 581 + 50 = 631 and maps to "median"; it opens a run through OPTCORRK (645) in
   * which every code has a word.
   */
  public final static short OPTMEDIAN = OPTFDLOG + 50;
  public final static short OPTMODE = OPTFDLOG + 51;
  public final static short OPTTTESTO = OPTFDLOG + 52;
  public final static short OPTTTESTP = OPTFDLOG + 53;
  public final static short OPTTTESTIP = OPTFDLOG + 54;
  public final static short OPTTTESTIU = OPTFDLOG + 55;
  public final static short OPTFTEST = OPTFDLOG + 56;
  public final static short OPTANOVAONE = OPTFDLOG + 57;
  public final static short OPTCROSSTAB = OPTFDLOG + 58;
  public final static short OPTBTEST = OPTFDLOG + 59;
  public final static short OPTWSRTEST = OPTFDLOG + 60;
  public final static short OPTMWTEST = OPTFDLOG + 61;
  public final static short OPTKSTEST = OPTFDLOG + 62;
  public final static short OPTCORRS = OPTFDLOG + 63;
  public final static short OPTCORRK = OPTFDLOG + 64;
  public final static short OPTIAND = OPTFDLOG + 65;
  public final static short OPTIOR = OPTFDLOG + 66;
  public final static short OPTMKNULL = OPTFDLOG + 67;
  public final static short OPTCL2NCL = OPTFDLOG + 68;
  public final static short OPTRTRI = OPTFDLOG + 69;
  /**
   * Evaluates to 581 + 70 = 651. This code and several after it, through OPTISNOTEMPTY (666), have
   * words made of more than one word separated by single spaces, such as "multiset union
   * distinct", so a match against them has to take in the whole phrase.
   */
  public final static short OPTMSUA = OPTFDLOG + 70;
  public final static short OPTMSUD = OPTFDLOG + 71;
  public final static short OPTMSIA = OPTFDLOG + 72;
  public final static short OPTMSID = OPTFDLOG + 73;
  public final static short OPTMSEA = OPTFDLOG + 74;
  public final static short OPTMSED = OPTFDLOG + 75;
  public final static short OPTSET = OPTFDLOG + 76;
  public final static short OPTCARD = OPTFDLOG + 77;
  public final static short OPTSUBMS = OPTFDLOG + 78;
  public final static short OPTNOTSUBMS = OPTFDLOG + 79;
  public final static short OPTMEMBER = OPTFDLOG + 80;
  public final static short OPTNOTMEMBER = OPTFDLOG + 81;
  public final static short OPTISSET = OPTFDLOG + 82;
  public final static short OPTISNOTSET = OPTFDLOG + 83;
  public final static short OPTISEMPTY = OPTFDLOG + 84;
  public final static short OPTISNOTEMPTY = OPTFDLOG + 85;
  public final static short OPTPMST = OPTFDLOG + 86;
  public final static short OPTPMSC = OPTFDLOG + 87;
  /**
   * This code (669) and the next three, up to OPTNNNAN (672), map to null; the following two map
   * to "nanvl" and "remainder".
   */
  public final static short OPTNINF = OPTFDLOG + 88;
  public final static short OPTNNAN = OPTFDLOG + 89;
  public final static short OPTNNINF = OPTFDLOG + 90;
  public final static short OPTNNNAN = OPTFDLOG + 91;
  public final static short OPTNNANVL = OPTFDLOG + 92;
  public final static short OPTNREM = OPTFDLOG + 93;
  public final static short OPTINSXML = OPTFDLOG + 94;
  public final static short OPTAPPXML = OPTFDLOG + 95;
  public final static short OPTDELXML = OPTFDLOG + 96;
  public final static short OPTXMLROOT = OPTFDLOG + 97;
  public final static short OPTXMLCOMMENT = OPTFDLOG + 98;
  /**
   * Ends the OPTFDLOG chain at 581 + 99 = 680 and anchors the last chain, which runs to OPTLIST at
   * offset 28.
   */
  public final static short OPTXMLPI = OPTFDLOG + 99;
  public final static short OPTXMLCDATA = OPTXMLPI + 1;
  public final static short OPTREFVAL = OPTXMLPI + 2;
  public final static short OPTTOREF = OPTXMLPI + 3;
  public final static short OPTOBY = OPTXMLPI + 4;
  public final static short OPTTTESTOD = OPTXMLPI + 5;
  public final static short OPTTTESTPD = OPTXMLPI + 6;
  public final static short OPTTTESTIPD = OPTXMLPI + 7;
  public final static short OPTTTESTIUD = OPTXMLPI + 8;
  public final static short OPTFTESTD = OPTXMLPI + 9;
  public final static short OPTANOVAONED = OPTXMLPI + 10;
  public final static short OPTWSRTESTD = OPTXMLPI + 11;
  public final static short OPTFCFINT = OPTXMLPI + 12;
  public final static short OPTFCDINT = OPTXMLPI + 13;
  public final static short OPTFCINTF = OPTXMLPI + 14;
  public final static short OPTFCINTD = OPTXMLPI + 15;
  public final static short OPTCAST3 = OPTXMLPI + 16;
  /**
   * Evaluates to 680 + 17 = 697 with the word "cv", while OPTSPCURRENT (512) maps to "currentv",
   * so the two codes have different words.
   */
  public final static short OPTSPCURRENT2 = OPTXMLPI + 17;
  public final static short OPTXPTHATG = OPTXMLPI + 18;
  public final static short OPTXPTHOP = OPTXMLPI + 19;
  public final static short OPTXPTHIDX = OPTXMLPI + 20;
  public final static short OPTXTXT2SQLT = OPTXMLPI + 21;
  public final static short OPTWNLNNV = OPTXMLPI + 22;
  public final static short OPTWNFNNV = OPTXMLPI + 23;
  /**
   * This code (704) and the next three, up to OPTNOTIN (707), map to "between", "in", "not
   * between" and "not in"; the two negated forms are separate codes, not flags on the plain ones.
   */
  public final static short OPTBETWEEN = OPTXMLPI + 24;
  public final static short OPTIN = OPTXMLPI + 25;
  public final static short OPTNOTBETWEEN = OPTXMLPI + 26;
  public final static short OPTNOTIN = OPTXMLPI + 27;
  /**
   * The highest code, 680 + 28 = 708, and the last slot of OPT_words, index 707, which holds null.
   * A code added after it has to be chained on from here, and OPT_max must then be based on the
   * new last code.
   */
  public final static short OPTLIST = OPTXMLPI + 28;

  /**
   * One past the highest code: 708 + 1 = 709. Valid codes satisfy OPT_base <= c < OPT_max, so a
   * loop from OPT_base while c < OPT_max visits 709 - 1 = 708 codes, one per OPT_words entry.
   */
  public final static short OPT_max = OPTLIST + 1;
  
  /**
   * Indexed by code minus OPT_base, in code order; null marks a code without a SQL word, and the
   * words are lower-case. The comment tag before each entry is not checked by the compiler, so
   * inserting or removing an entry without the matching constant shifts every later word by one
   * slot. As an interface field the array is implicitly public, static and final.
   */
  public final static String[] OPT_words =
  {
    /*OPTTGT*/ null,
    /*OPTTLT*/ null,
    /*OPTTGE*/ null,
    /*OPTTLE*/ null,
    /*OPTTEQ*/ null,
    /*OPTTNE*/ null,
    /*OPTTIS*/ null,
    /*OPTTUN*/ null,
    /*OPTTMI*/ null,
    /*OPTTAD*/ null,
    /*OPTTSU*/ null,
    /*OPTTMU*/ null,
    /*OPTTDI*/ null,
    /*OPTTNG*/ null,
    /*OPTTAV*/ "avg",
    /*OPTTSM*/ "sum",
    /*OPTTCO*/ "count",
    /*OPTTMN*/ "min",
    /*OPTTMX*/ "max",
    /*OPTDESC*/ null,
    /*OPTTVL*/ "to_number",
    /*OPTTST*/ "to_char",
    /*OPTTNV*/ "nvl",
    /*OPTTCR*/ "chartorowid",
    /*OPTTRC*/ "rowidtochar",
    /*OPTTLK*/ null,
    /*OPTTNK*/ null,
    /*OPTTCA*/ "concat",
    /*OPTTSS*/ "substr",
    /*OPTTLN*/ "length",
    /*OPTTFN*/ "instr",
    /*OPTTLO*/ "lower",
    /*OPTTUP*/ "upper",
    /*OPTTCN*/ "ascii",
    /*OPTTNC*/ "chr",
    /*OPTTSX*/ "soundex",
    /*OPTTRO*/ "round",
    /*OPTTTR*/ "trunc",
    /*OPTTMO*/ "mod",
    /*OPTTAB*/ "abs",
    /*OPTTSG*/ "sign",
    /*OPTTSZ*/ "vsize",
    /*OPTTNU*/ null,
    /*OPTTNN*/ null,
    /*OPTDAN*/ null,
    /*OPTDSN*/ null,
    /*OPTDSU*/ null,
    /*OPTDAM*/ "add_months",
    /*OPTDSM*/ "months_between",
    /*OPTDFS*/ "to_date",
    /*OPTDSY*/ null,
    /*OPTDLD*/ "last_day",
    /*OPTDTZ*/ "new_time",
    /*OPTDND*/ "next_day",
    /*OPTDSD*/ null,
    /*OPTDDS*/ null,
    /*OPTDSI*/ null,
    /*OPTDIS*/ null,
    /*OPTDID*/ null,
    /*OPTDDI*/ null,
    /*OPTDJN*/ null,
    /*OPTDNJ*/ null,
    /*OPTDDJ*/ null,
    /*OPTDIJ*/ null,
    /*OPTDJS*/ null,
    /*OPTDIF*/ null,
    /*OPTDOF*/ null,
    /*OPTNTI*/ null,
    /*OPTCTZ*/ null,
    /*OPTCDY*/ null,
    /*OPTNDY*/ null,
    /*OPTDPC*/ null,
    /*OPTTDP*/ "dump",
    /*OPTTNS*/ null,
    /*OPTDRO*/ null,
    /*OPTDTR*/ null,
    /*OPTTFL*/ "floor",
    /*OPTTCE*/ "ceil",
    /*OPTTDE*/ "decode",
    /*OPTTLP*/ "lpad",
    /*OPTTRP*/ "rpad",
    /*OPTITN*/ null,
    /*OPTTPO*/ "power",
    /*OPTTPR*/ "sys_op_tpr",
    /*OPTXMLELEMENT*/ null,
    /*OPTCNF*/ "to_binary_float",
    /*OPTCFN*/ "to_number",
    /*OPTCND*/ "to_binary_double",
    /*OPTCDN*/ "to_number",
    /*OPTTIC*/ "initcap",
    /*OPTTRA*/ "translate",
    /*OPTLTR*/ "ltrim",
    /*OPTRTR*/ "rtrim",
    /*OPTGRE*/ "greatest",
    /*OPTLEA*/ "least",
    /*OPTSQR*/ "sqrt",
    /*OPTVAR*/ "variance",
    /*OPTSDV*/ "stddev",
    /*OPTLKO*/ null,
    /*OPTWNUAG*/ null,
    /*OPTTHX*/ "rawtohex",
    /*OPTHTR*/ "hextoraw",
    /*OPTTNV2*/ "nvl2",
    /*OPTLNN*/ "lnnvl",
    /*OPTUEN*/ "userenv",
    /*OPTMRG*/ "merge$actions",
    /*OPTPNUM*/ "tbl$or$idx$part$num",
    /*OPTTSTCF*/ null,
    /*OPTTUC*/ null,
    /*OPTTAN*/ "bitand",
    /*OPTRES*/ "reverse",
    /*OPT112*/ null,
    /*OPTCEG*/ "sys_op_ceg",
    /*OPTCNV*/ "convert",
    /*OPTRPL*/ "replace",
    /*OPTNLC*/ "nlssort",
    /*OPTRTB*/ null,
    /*OPTBTR*/ null,
    /*OPTR2C*/ null,
    /*OPTTLK2*/ null,
    /*OPTTNK2*/ null,
    /*OPTTUA*/ null,
    /*OPTCOS*/ "cos",
    /*OPTSIN*/ "sin",
    /*OPTRTN*/ "tan",
    /*OPTCSH*/ "cosh",
    /*OPTSNH*/ "sinh",
    /*OPTTNH*/ "tanh",
    /*OPTEXP*/ "exp",
    /*OPTLN*/ "ln",
    /*OPTLOG*/ "log",
    /*OPTCFX*/ null,
    /*OPTAGT*/ null,
    /*OPTALT*/ null,
    /*OPTAGE*/ null,
    /*OPTALE*/ null,
    /*OPTAEQ*/ null,
    /*OPTANE*/ null,
    /*OPTNLS*/ null,
    /*OPTTVLCF*/ null,
    /*OPTTSI*/ "to_single_byte",
    /*OPTTML*/ "to_multi_byte",
    /*OPTTXL*/ "nls_lower",
    /*OPTTXU*/ "nls_upper",
    /*OPTTXI*/ "nls_initcap",
    /*OPTTFB*/ "instrb",
    /*OPTTLB*/ "lengthb",
    /*OPTTSB*/ "substrb",
    /*OPTRTUR*/ null,
    /*OPTURTB*/ null,
    /*OPTBTUR*/ null,
    /*OPTCTUR*/ null,
    /*OPTURTC*/ null,
    /*OPTURGT*/ null,
    /*OPTURLT*/ null,
    /*OPTURGE*/ null,
    /*OPTURLE*/ null,
    /*OPTUREQ*/ null,
    /*OPTURNE*/ null,
    /*OPTXMLCOLATTVAL*/ null,
    /*OPTXMLCOLELEM*/ null,
    /*OPTXMLGEN*/ "sys_xmlgen",
    /*OPTXMLEXTR*/ "extract",
    /*OPTDBURIGEN*/ "sys_dburigen",
    /*OPTUPDX*/ "updatexml",
    /*OPTXMLEXSTS*/ "existsnode",
    /*OPTXMLEXVAL*/ "extractvalue",
    /*OPTXMLTRANS*/ "xmltransform",
    /*OPTPLS*/ "plsfun",
    /*OPTASN*/ "asin",
    /*OPTACN*/ "acos",
    /*OPTATN*/ "atan",
    /*OPTATT*/ "atan2",
    /*OPTREF*/ "sys_op_ref",
    /*OPTATG*/ "sys_op_atg",
    /*OPTATS*/ null,
    /*OPTCONS*/ "sys_op_adtcons",
    /*OPTDRA*/ "sys_op_dra",
    /*OPTOID*/ "sys_op_guid",
    /*OPTNCR*/ null,
    /*OPTOCHK*/ null,
    /*OPTDEREF*/ "deref",
    /*OPTBLOB*/ "to_blob",
    /*OPTCLOB*/ "to_clob",
    /*OPTNCLOB*/ "to_nclob",
    /*OPT186*/ null,
    /*OPTXMLPARSE*/ null,
    /*OPT188*/ null,
    /*OPTMOID*/ "sys_op_makeoid",
    /*OPTMREF*/ "make_ref",
    /*OPTNIX*/ "sys_op_nix",
    /*OPTATOC*/ "sys_op_dump",
    /*OPTITR*/ "sys_op_itr",
    /*OPTRTOH*/ "reftohex",
    /*OPTMKXML*/ "sys_makexml",
    /*OPTVREF*/ "sys_op_vref",
    /*OPTNPTB*/ "sys_op_tosetid",
    /*OPTBNPT*/ null,
    /*OPTASNPT*/ null,
    /*OPTCCN*/ null,
    /*OPTCAST*/ null,
    /*OPTLBC*/ null,
    /*OPTFCONS*/ null,
    /*OPTICMP*/ null,
    /*OPTDGRF*/ null,
    /*OPTNDGRF*/ null,
    /*OPTR2OID*/ "sys_op_r2o",
    /*OPTEBLOB*/ "empty_blob",
    /*OPTECLOB*/ "empty_clob",
    /*OPTCOERCE*/ null,
    /*OPTCSIV*/ null,
    /*OPTSM2CM*/ null,
    /*OPTXMLCNV*/ "sys_xmlconv",
    /*OPTXMLCONT*/ "sys_xmlcontains",
    /*OPTRMTD*/ "sys_op_rmtd",
    /*OPTRDTM*/ "sys_op_rdtm",
    /*OPTPKOV*/ "sys_op_oidvalue",
    /*OPTOLCIC*/ null,
    /*OPTBFIL*/ "bfilename",
    /*OPTCSCNV*/ "csconvert",
    /*OPTCSNAME*/ "nls_charset_name",
    /*OPTCSID*/ "nls_charset_id",
    /*OPTLCNV*/ null,
    /*OPTLSVI*/ "sys_op_lsvi",
    /*OPTCIOUT*/ null,
    /*OPTCDL*/ "nls_charset_decl_len",
    /*OPTDFNR*/ null,
    /*OPTUMKXML*/ "sys_umakexml",
    /*OPTMSR*/ "sys_op_msr",
    /*OPTCSR*/ "sys_op_csr",
    /*OPTIDN*/ null,
    /*OPTUOP*/ null,
    /*OPTTRIM*/ "trim",
    /*OPTTRMLD*/ "trim",
    /*OPTTRMTR*/ "trim",
    /*OPTHAKSL*/ "sys_op_rpb",
    /*OPTTRTB*/ "sys_op_trtb",
    /*OPTDSC*/ "sys_op_descend",
    /*OPTUDC*/ "sys_op_undescend",
    /*OPTC2TM*/ null,
    /*OPTC2TMZ*/ null,
    /*OPTC2ST*/ null,
    /*OPTC2STZ*/ null,
    /*OPTC2IYM*/ null,
    /*OPTC2IDS*/ null,
    /*OPTTM2C*/ null,
    /*OPTTMZ2C*/ null,
    /*OPTST2C*/ null,
    /*OPTSTZ2C*/ null,
    /*OPTIYM2C*/ null,
    /*OPTIDS2C*/ null,
    /*OPTDIPR*/ null,
    /*OPTGUID*/ "sys_guid",
    /*OPTXTRCT*/ null,
    /*OPTITME*/ null,
    /*OPTTMEI*/ null,
    /*OPTITTZ*/ null,
    /*OPTTTZI*/ null,
    /*OPTISTM*/ null,
    /*OPTSTMI*/ null,
    /*OPTISTZ*/ null,
    /*OPTSTZI*/ null,
    /*OPTIIYM*/ null,
    /*OPTIYMI*/ null,
    /*OPTIIDS*/ null,
    /*OPTIDSI*/ null,
    /*OPTITMES*/ null,
    /*OPTITTZS*/ null,
    /*OPTISTMS*/ null,
    /*OPTISTZS*/ null,
    /*OPTIIYMS*/ null,
    /*OPTIIDSS*/ null,
    /*OPTLDIIF*/ null,
    /*OPTLDIOF*/ null,
    /*OPTSITME*/ "to_time",
    /*OPTSITTZ*/ "to_time_tz",
    /*OPTSISTM*/ "to_timestamp",
    /*OPTSISTZ*/ "to_timestamp_tz",
    /*OPTSIIYM*/ "to_yminterval",
    /*OPTSIIDS*/ "to_dsinterval",
    /*OPTNIIYM*/ "numtoyminterval",
    /*OPTNIIDS*/ "numtodsinterval",
    /*OPTDIADD*/ null,
    /*OPTDISUB*/ null,
    /*OPTDDSUB*/ null,
    /*OPTIIADD*/ null,
    /*OPTIISUB*/ null,
    /*OPTINMUL*/ null,
    /*OPTINDIV*/ null,
    /*OPTCHGTZ*/ null,
    /*OPTOVLPS*/ null,
    /*OPTOVLPC*/ null,
    /*OPTDCAST*/ null,
    /*OPTINTN*/ null,
    /*OPTNTIN*/ null,
    /*OPTCAST2*/ "cast",
    /*OPTCTX*/ "sys_context",
    /*OPTXUTC*/ "sys_extract_utc",
    /*OPTIIX*/ "sys_op_iix",
    /*OPTNII*/ "sys_op_nii",
    /*OPTTGP*/ "grouping",
    /*OPTTLC*/ null,
    /*OPTLTOB*/ "to_lob",
    /*OPTREW*/ null,
    /*OPTDCC*/ null,
    /*OPTMNN*/ "sys_op_map_nonnull",
    /*OPTVFIL*/ null,
    /*OPTT2TTZ1*/ null,
    /*OPTT2TTZ2*/ null,
    /*OPTTTZ2T1*/ null,
    /*OPTTTZ2T2*/ null,
    /*OPTTS2TSTZ1*/ null,
    /*OPTTS2TSTZ2*/ null,
    /*OPTTSTZ2TS1*/ null,
    /*OPTTSTZ2TS2*/ null,
    /*OPTWNSUM*/ "sum",
    /*OPTWNAVG*/ "avg",
    /*OPTWNCNT*/ "count",
    /*OPTWNVAR*/ "variance",
    /*OPTWNSTD*/ "stddev",
    /*OPTWNMIN*/ "min",
    /*OPTWNMAX*/ "max",
    /*OPTWNFRST*/ "first_value",
    /*OPTWNLAST*/ "last_value",
    /*OPTWNLAG*/ "lag",
    /*OPTWNLEAD*/ "lead",
    /*OPTWNRANK*/ "rank",
    /*OPTWNDRANK*/ "dense_rank",
    /*OPTWNPTILE*/ "cume_dist",
    /*OPTWNNTILE*/ "ntile",
    /*OPTWNRAT2R*/ "ratio_to_report",
    /*OPTWNROWNUM*/ "row_number",
    /*OPTWNOBY*/ null,
    /*OPTWNPBY*/ null,
    /*OPTDESNF*/ null,
    /*OPTDESNL*/ null,
    /*OPTASCNF*/ null,
    /*OPTCOVARP*/ "covar_pop",
    /*OPTCOVARS*/ "covar_samp",
    /*OPTCORR*/ "corr",
    /*OPTRSLP*/ "regr_slope",
    /*OPTRICT*/ "regr_intercept",
    /*OPTRCNT*/ "regr_count",
    /*OPTRR2*/ "regr_r2",
    /*OPTRAVGX*/ "regr_avgx",
    /*OPTRAVGY*/ "regr_avgy",
    /*OPTRSXX*/ "regr_sxx",
    /*OPTRSYY*/ "regr_syy",
    /*OPTRSXY*/ "regr_sxy",
    /*OPTVARP*/ "var_pop",
    /*OPTSDVP*/ "stddev_pop",
    /*OPTVARS*/ "var_samp",
    /*OPTSDVS*/ "stddev_samp",
    /*OPTDAT2TS1*/ null,
    /*OPTDAT2TS2*/ null,
    /*OPTTS2DAT1*/ null,
    /*OPTTS2DAT2*/ null,
    /*OPTSESTZ*/ "sessiontimezone",
    /*OPTNTUB8*/ null,
    /*OPTUB8TN*/ null,
    /*OPTWNPRANK*/ "percent_rank",
    /*OPTITZS2A*/ null,
    /*OPTITZA2S*/ null,
    /*OPTITZ2TSTZ*/ null,
    /*OPTTSTZ2ITZ*/ null,
    /*OPTITZ2TS*/ null,
    /*OPTTS2ITZ*/ null,
    /*OPTC2ITZ*/ null,
    /*OPTITZ2C2*/ null,
    /*OPTITZ2C1*/ null,
    /*OPTSRCSE*/ null,
    /*OPTAND*/ null,
    /*OPTOR*/ null,
    /*OPTFRMTZ*/ "from_tz",
    /*OPTTPA*/ "sys_connect_by_path",
    /*OPTNTUB4*/ null,
    /*OPTUB4TN*/ null,
    /*OPTCIDN*/ null,
    /*OPTTREAT*/ null,
    /*OPTISTYPE*/ null,
    /*OPTMST*/ "sys_typeid",
    /*OPTADT2B*/ "sys_op_adt2bin",
    /*OPTB2ADT*/ "sys_op_bin2adt",
    /*OPTDIST*/ "sys_op_distinct",
    /*OPTSMCSE*/ null,
    /*OPTNLIF*/ "nullif",
    /*OPTCOLES*/ "coalesce",
    /*OPTLLEN*/ null,
    /*OPTLLENB*/ null,
    /*OPTLSBS*/ null,
    /*OPTLSBSB*/ null,
    /*OPTLINS*/ null,
    /*OPTLINSB*/ null,
    /*OPTLCAT*/ null,
    /*OPTLLPD*/ null,
    /*OPTLRPD*/ null,
    /*OPTLLTR*/ null,
    /*OPTLRTR*/ null,
    /*OPTLTRM*/ null,
    /*OPTLLOW*/ null,
    /*OPTLUPR*/ null,
    /*OPTLNLOW*/ null,
    /*OPTLNUPR*/ null,
    /*OPTLNVL*/ null,
    /*OPTLLIK*/ null,
    /*OPTLNLIK*/ null,
    /*OPTLREPL*/ null,
    /*OPTLCL2C*/ "sys_op_cl2c",
    /*OPTLBL2R*/ "sys_op_bl2r",
    /*OPTPCONT*/ "percentile_cont",
    /*OPTPDISC*/ "percentile_disc",
    /*OPTHRANK*/ "rank",
    /*OPTHDRANK*/ "dense_rank",
    /*OPTHPRANK*/ "percent_rank",
    /*OPTHCDIST*/ "cume_dist",
    /*OPTFSTLST*/ null,
    /*OPTAGGOBY*/ null,
    /*OPTWIDBUC*/ "width_bucket",
    /*OPTHRANKM*/ "rankm",
    /*OPTHDRANKM*/ "dense_rankm",
    /*OPTHPRANKM*/ "percent_rankm",
    /*OPTHCDISTM*/ "cume_distm",
    /*OPTFSTLSTM*/ "firstm",
    /*OPTWNPCONT*/ "percentile_cont",
    /*OPTWNPDISC*/ "percentile_disc",
    /*OPTWNFSTLST*/ null,
    /*OPTVECOR*/ "sys_op_vecor",
    /*OPTVECXOR*/ "sys_op_vecxor",
    /*OPTVECAND*/ "sys_op_vecand",
    /*OPTGSID*/ "grouping_id",
    /*OPTGPID*/ "group_id",
    /*OPTB2N*/ "bin_to_num",
    /*OPTN2R*/ "sys_op_numtoraw",
    /*OPTR2N*/ "sys_op_rawtonum",
    /*OPTTGP2*/ "sys_op_grouping",
    /*OPTCELEM*/ null,
    /*OPTDOT*/ null,
    /*OPTAUD*/ "sys_audit",
    /*OPTPCONS*/ null,
    /*OPTUAG*/ null,
    /*OPTMINE*/ "sys_op_mine_value",
    /*OPTCPRESENT*/ "sys_op_col_present",
    /*OPTTZOFF*/ "tz_offset",
    /*OPTADJD*/ "adj_date",
    /*OPTSETZN*/ "sessiontzname",
    /*OPTTFD*/ null,
    /*OPTTFDF*/ null,
    /*OPTTRNC*/ "rowidtonchar",
    /*OPTTSTN*/ "to_nchar",
    /*OPTTNHX*/ "rawtonhex",
    /*OPTTNNC*/ "nchr",
    /*OPTC2C*/ "sys_op_c2c",
    /*OPTLBID*/ "sys_op_lbid",
    /*OPTOP2C*/ null,
    /*OPTC2OP*/ null,
    /*OPTCPSE*/ "compose",
    /*OPTDECP*/ "decompose",
    /*OPTASCS*/ "asciistr",
    /*OPTUNIS*/ "unistr",
    /*OPTLEN2*/ "length2",
    /*OPTLEN4*/ "length4",
    /*OPTLENC*/ "lengthc",
    /*OPTINS2*/ "instr2",
    /*OPTINS4*/ "instr4",
    /*OPTINSC*/ "instrc",
    /*OPTSBS2*/ "substr2",
    /*OPTSBS4*/ "substr4",
    /*OPTSBSC*/ "substrc",
    /*OPTLIK2*/ null,
    /*OPTLIK2N*/ null,
    /*OPTLIK2E*/ null,
    /*OPTLIK2NE*/ null,
    /*OPTLIK4*/ null,
    /*OPTLIK4N*/ null,
    /*OPTLIK4E*/ null,
    /*OPTLIK4NE*/ null,
    /*OPTLIKC*/ null,
    /*OPTLIKCN*/ null,
    /*OPTLIKCE*/ null,
    /*OPTLIKCNE*/ null,
    /*OPTVECBIT*/ "sys_op_vecbit",
    /*OPTNISTYP*/ null,
    /*OPTNICOMBINE*/ "sys_op_nicombine",
    /*OPTNIEXTRACT*/ "sys_op_niextract",
    /*OPTCLCST*/ null,
    /*OPTVVD*/ "sys_op_vvd",
    /*OPTLCNVT*/ null,
    /*OPTOPASN*/ null,
    /*OPTPAR*/ "sys_op_par",
    /*OPTPARGID*/ "sys_op_pargid",
    /*OPTLVL*/ "sys_op_lvl",
    /*OPTCCG*/ "sys_op_countchg",
    /*OPTXISVLD*/ "xmlisvalid",
    /*OPTDOMCMP*/ "sys_dom_compare",
    /*OPTXCONC*/ "xmlconcat",
    /*OPTBLCST*/ null,
    /*OPTALSCRVAL*/ "sys_op_alscrval",
    /*OPTALANYCONS*/ null,
    /*OPTICONVERT*/ "sys_op_convert",
    /*OPTLICONVERT*/ null,
    /*OPTPAR_1*/ "sys_op_par_1",
    /*OPTPARGID_1*/ "sys_op_pargid_1",
    /*OPTHASH*/ "ora_hash",
    /*OPTSPASSIGN*/ null,
    /*OPTSPCELL*/ null,
    /*OPTSPPRES*/ null,
    /*OPTSPPNTV*/ "presentv",
    /*OPTSPPTNNV*/ "presentnnv",
    /*OPTSPFORLOOP*/ null,
    /*OPTSPFORLIKE*/ null,
    /*OPTSPFORINLIST*/ null,
    /*OPTSPCURRENT*/ "currentv",
    /*OPTSPISANY*/ null,
    /*OPTSPPREVIOUS*/ "previous",
    /*OPTSPISPRESENT*/ null,
    /*OPTSPALIAS*/ null,
    /*OPTTINLA*/ null,
    /*OPTTINLO*/ null,
    /*OPTSPIS*/ null,
    /*OPTSPAIS*/ null,
    /*OPTAWOG*/ null,
    /*OPTCOMP*/ "sys_op_comp",
    /*OPTDECOMP*/ "sys_op_decomp",
    /*OPTRXLIKE*/ null,
    /*OPTRXNLIKE*/ null,
    /*OPTRXSUBSTR*/ "regexp_substr",
    /*OPTRXINSTR*/ "regexp_instr",
    /*OPTRXREPLACE*/ "regexp_replace",
    /*OPTRXCOMPILE*/ null,
    /*OPTCOLLCONS*/ "sys_op_coll_cons",
    /*OPTBLOBIMG*/ "sys_et_blob_to_image",
    /*OPTIMGBLOB*/ "sys_et_image_to_blob",
    /*OPTINSERTXML*/ "insertxml",
    /*OPT534*/ null,
    /*OPTBF2RAW*/ "sys_et_bfile_to_raw",
    /*OPTRAW2BF*/ "sys_et_raw_to_bfile",
    /*OPTLRXLIKE*/ null,
    /*OPTLRXNLIKE*/ null,
    /*OPTLRXSUBSTR*/ null,
    /*OPTLRXINSTR*/ null,
    /*OPTLRXREPLACE*/ null,
    /*OPTACLCHK*/ "sys_checkacl",
    /*OPTFCFD*/ "to_binary_double",
    /*OPTFCDF*/ "to_binary_float",
    /*OPTFCFST*/ "to_char",
    /*OPTFCDST*/ "to_char",
    /*OPTFCFSTCF*/ null,
    /*OPTFCDSTCF*/ null,
    /*OPTFCSTF*/ "to_binary_float",
    /*OPTFCSTD*/ "to_binary_double",
    /*OPTFCFSTN*/ "to_nchar",
    /*OPTFCDSTN*/ "to_nchar",
    /*OPTFCSTFCF*/ null,
    /*OPTFCSTDCF*/ null,
    /*OPTFFINF*/ null,
    /*OPTFDINF*/ null,
    /*OPTFFNAN*/ null,
    /*OPTFDNAN*/ null,
    /*OPTFFNINF*/ null,
    /*OPTFDNINF*/ null,
    /*OPTFFNNAN*/ null,
    /*OPTFDNNAN*/ null,
    /*OPTFFNANVL*/ "nanvl",
    /*OPTFDNANVL*/ "nanvl",
    /*OPTFFREM*/ "remainder",
    /*OPTFDREM*/ "remainder",
    /*OPTFFAB*/ "abs",
    /*OPTFDAB*/ "abs",
    /*OPTFDACN*/ "acos",
    /*OPTFDASN*/ "asin",
    /*OPTFDATN*/ "atan",
    /*OPTFDATT*/ "atan2",
    /*OPTFFCE*/ "ceil",
    /*OPTFDCE*/ "ceil",
    /*OPTFDCOS*/ "cos",
    /*OPTFDCSH*/ "cosh",
    /*OPTFDEXP*/ "exp",
    /*OPTFFFL*/ "floor",
    /*OPTFDFL*/ "floor",
    /*OPTFDLN*/ "ln",
    /*OPTFDLOG*/ "log",
    /*OPTFFMO*/ "mod",
    /*OPTFDMO*/ "mod",
    /*OPTFDPO*/ "power",
    /*OPTFFRO*/ "round",
    /*OPTFDRO*/ "round",
    /*OPTFFSG*/ "sign",
    /*OPTFDSG*/ "sign",
    /*OPTFDSIN*/ "sin",
    /*OPTFDSNH*/ "sinh",
    /*OPTFFSQR*/ "sqrt",
    /*OPTFDSQR*/ "sqrt",
    /*OPTFDRTN*/ "tan",
    /*OPTFDTNH*/ "tanh",
    /*OPTFFTR*/ "trunc",
    /*OPTFDTR*/ "trunc",
    /*OPTFFSDV*/ "stddev",
    /*OPTFDSDV*/ "stddev",
    /*OPTFFVAR*/ "variance",
    /*OPTFDVAR*/ "variance",
    /*OPTFFAV*/ "avg",
    /*OPTFDAV*/ "avg",
    /*OPTFFSM*/ "sum",
    /*OPTFDSM*/ "sum",
    /*OPTFFADD*/ null,
    /*OPTFDADD*/ null,
    /*OPTFFSUB*/ null,
    /*OPTFDSUB*/ null,
    /*OPTFFMUL*/ null,
    /*OPTFDMUL*/ null,
    /*OPTFFDIV*/ null,
    /*OPTFDDIV*/ null,
    /*OPTFFNEG*/ null,
    /*OPTFDNEG*/ null,
    /*OPTFCFEI*/ null,
    /*OPTFCDEI*/ null,
    /*OPTFCFIE*/ null,
    /*OPTFCDIE*/ null,
    /*OPTFCFI*/ null,
    /*OPTFCDI*/ null,
    /*OPTFCIF*/ null,
    /*OPTFCID*/ null,
    /*OPTFFWNSM*/ "sum",
    /*OPTFDWNSM*/ "sum",
    /*OPTFFWNAV*/ "avg",
    /*OPTFDWNAV*/ "avg",
    /*OPTFFWNSDV*/ "stddev",
    /*OPTFDWNSDV*/ "stddev",
    /*OPTFFWNVAR*/ "variance",
    /*OPTFDWNVAR*/ "variance",
    /*OPTMEDIAN*/ "median",
    /*OPTMODE*/ "stats_mode",
    /*OPTTTESTO*/ "stats_t_test_one",
    /*OPTTTESTP*/ "stats_t_test_paired",
    /*OPTTTESTIP*/ "stats_t_test_indep",
    /*OPTTTESTIU*/ "stats_t_test_indepu",
    /*OPTFTEST*/ "stats_f_test",
    /*OPTANOVAONE*/ "stats_one_way_anova",
    /*OPTCROSSTAB*/ "stats_crosstab",
    /*OPTBTEST*/ "stats_binomial_test",
    /*OPTWSRTEST*/ "stats_wsr_test",
    /*OPTMWTEST*/ "stats_mw_test",
    /*OPTKSTEST*/ "stats_ks_test",
    /*OPTCORRS*/ "corr_s",
    /*OPTCORRK*/ "corr_k",
    /*OPTIAND*/ null,
    /*OPTIOR*/ null,
    /*OPTMKNULL*/ null,
    /*OPTCL2NCL*/ null,
    /*OPTRTRI*/ null,
    /*OPTMSUA*/ "multiset union",
    /*OPTMSUD*/ "multiset union distinct",
    /*OPTMSIA*/ "multiset intersect",
    /*OPTMSID*/ "multiset intersect distinct",
    /*OPTMSEA*/ "multiset except",
    /*OPTMSED*/ "multiset except distinct",
    /*OPTSET*/ "set",
    /*OPTCARD*/ "cardinality",
    /*OPTSUBMS*/ "submultiset",
    /*OPTNOTSUBMS*/ "not submultiset",
    /*OPTMEMBER*/ "member of",
    /*OPTNOTMEMBER*/ "not member of",
    /*OPTISSET*/ "is a set",
    /*OPTISNOTSET*/ "is not a set",
    /*OPTISEMPTY*/ "is empty",
    /*OPTISNOTEMPTY*/ "is not empty",
    /*OPTPMST*/ "powermultiset",
    /*OPTPMSC*/ "powermultiset_by_cardinality",
    /*OPTNINF*/ null,
    /*OPTNNAN*/ null,
    /*OPTNNINF*/ null,
    /*OPTNNNAN*/ null,
    /*OPTNNANVL*/ "nanvl",
    /*OPTNREM*/ "remainder",
    /*OPTINSXML*/ "insertxmlbefore",
    /*OPTAPPXML*/ "appendchildxml",
    /*OPTDELXML*/ "deletexml",
    /*OPTXMLROOT*/ "xmlroot",
    /*OPTXMLCOMMENT*/ "xmlcomment",
    /*OPTXMLPI*/ "xmlpi",
    /*OPTXMLCDATA*/ "xmlcdata",
    /*OPTREFVAL*/ "ref_and_value",
    /*OPTTOREF*/ "hextoref",
    /*OPTOBY*/ null,
    /*OPTTTESTOD*/ null,
    /*OPTTTESTPD*/ null,
    /*OPTTTESTIPD*/ null,
    /*OPTTTESTIUD*/ null,
    /*OPTFTESTD*/ null,
    /*OPTANOVAONED*/ null,
    /*OPTWSRTESTD*/ null,
    /*OPTFCFINT*/ null,
    /*OPTFCDINT*/ null,
    /*OPTFCINTF*/ null,
    /*OPTFCINTD*/ null,
    /*OPTCAST3*/ null,
    /*OPTSPCURRENT2*/ "cv",
    /*OPTXPTHATG*/ "sys_op_xpthatg",
    /*OPTXPTHOP*/ "sys_op_xpthop",
    /*OPTXPTHIDX*/ "sys_op_xpthidx",
    /*OPTXTXT2SQLT*/ "sys_op_xtxt2sqlt",
    /*OPTWNLNNV*/ null,
    /*OPTWNFNNV*/ null,
    /*OPTBETWEEN*/ "between",
    /*OPTIN*/ "in",
    /*OPTNOTBETWEEN*/ "not between",
    /*OPTNOTIN*/ "not in",
    /*OPTLIST*/ null  
  };
}
