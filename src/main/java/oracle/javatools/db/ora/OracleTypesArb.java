/*
 * Holds the specifications of built-in object types as a fixed table of strings, read by index
 * through getString. The table has 54 slots, indexes 0 to 53, arranged in name and specification
 * pairs, so the specification of the type whose name is at index 2k is at 2k + 1. For example,
 * getString(6) gives "URITYPE" and getString(7) its object specification, which ends in NOT FINAL
 * NOT INSTANTIABLE. The class is package-private and cannot be instantiated, so only code in the
 * same package reads the table.
 */
package oracle.javatools.db.ora;

/**
 * The built-in object types of the SYS, MDSYS and ORDSYS schemas. An even
 * index holds a type's name, the odd index after it the type's specification.
 */
final class OracleTypesArb
{
  private static final String[] TEXTS = {
    /* 0 */ "XMLTYPE",
    /* 1 */ "TYPE XMLTYPE AS OBJECT (\n"
          + "  MEMBER FUNCTION getClobVal RETURN CLOB,\n"
          + "  MEMBER FUNCTION getStringVal RETURN VARCHAR2,\n"
          + "  MEMBER FUNCTION getRootElement RETURN VARCHAR2,\n"
          + "  MEMBER FUNCTION existsNode(xpath IN VARCHAR2) RETURN NUMBER,\n"
          + "  MEMBER FUNCTION extract(xpath IN VARCHAR2) RETURN XMLTYPE,\n"
          + "  MEMBER FUNCTION isFragment RETURN NUMBER,\n"
          + "  MEMBER FUNCTION transform(xsl IN XMLTYPE) RETURN XMLTYPE\n"
          + ")",
    /* 2 */ null,
    /* 3 */ null,
    /* 4 */ null,
    /* 5 */ null,
    /* 6 */ "URITYPE",
    /* 7 */ "TYPE URITYPE AS OBJECT (\n"
          + "  url VARCHAR2(4000),\n"
          + "  MEMBER FUNCTION getUrl RETURN VARCHAR2,\n"
          + "  MEMBER FUNCTION getExternalUrl RETURN VARCHAR2,\n"
          + "  MEMBER FUNCTION getContentType RETURN VARCHAR2,\n"
          + "  MEMBER FUNCTION getClob RETURN CLOB,\n"
          + "  MEMBER FUNCTION getBlob RETURN BLOB,\n"
          + "  MEMBER FUNCTION getXML RETURN XMLTYPE\n"
          + ") NOT FINAL NOT INSTANTIABLE",
    /* 8 */ "DBURITYPE",
    /* 9 */ "TYPE DBURITYPE UNDER URITYPE (\n"
          + "  spare RAW(2000),\n"
          + "  STATIC FUNCTION createUri(url IN VARCHAR2) RETURN DBURITYPE\n"
          + ")",
    /* 10 */ null,
    /* 11 */ null,
    /* 12 */ "HTTPURITYPE",
    /* 13 */ "TYPE HTTPURITYPE UNDER URITYPE (\n"
          + "  prefix VARCHAR2(10),\n"
          + "  STATIC FUNCTION createUri(url IN VARCHAR2) RETURN HTTPURITYPE\n"
          + ")",
    /* 14 */ "XDBURITYPE",
    /* 15 */ "TYPE XDBURITYPE UNDER URITYPE (\n"
          + "  spare RAW(2000),\n"
          + "  STATIC FUNCTION createUri(url IN VARCHAR2) RETURN XDBURITYPE\n"
          + ")",
    /* 16 */ "SDO_GEOMETRY",
    /* 17 */ "TYPE SDO_GEOMETRY AS OBJECT (\n"
          + "  sdo_gtype NUMBER,\n"
          + "  sdo_srid NUMBER,\n"
          + "  sdo_point SDO_POINT_TYPE,\n"
          + "  sdo_elem_info SDO_ELEM_INFO_ARRAY,\n"
          + "  sdo_ordinates SDO_ORDINATE_ARRAY\n"
          + ")",
    /* 18 */ "SDO_POINT_TYPE",
    /* 19 */ "TYPE SDO_POINT_TYPE AS OBJECT (\n"
          + "  x NUMBER,\n"
          + "  y NUMBER,\n"
          + "  z NUMBER\n"
          + ")",
    /* 20 */ "SDO_TOPO_GEOMETRY",
    /* 21 */ "TYPE SDO_TOPO_GEOMETRY AS OBJECT (\n"
          + "  tg_type NUMBER,\n"
          + "  tg_id NUMBER,\n"
          + "  tg_layer_id NUMBER,\n"
          + "  topology_id NUMBER,\n"
          + "  MEMBER FUNCTION get_geometry RETURN SDO_GEOMETRY\n"
          + ")",
    /* 22 */ "ORDIMAGE",
    /* 23 */ "TYPE ORDIMAGE AS OBJECT (\n"
          + "  source ORDSOURCE,\n"
          + "  height INTEGER,\n"
          + "  width INTEGER,\n"
          + "  contentLength INTEGER,\n"
          + "  fileFormat VARCHAR2(4000),\n"
          + "  contentFormat VARCHAR2(4000),\n"
          + "  compressionFormat VARCHAR2(4000),\n"
          + "  mimeType VARCHAR2(4000),\n"
          + "  MEMBER FUNCTION getContent RETURN BLOB,\n"
          + "  MEMBER FUNCTION getMimeType RETURN VARCHAR2\n"
          + ")",
    /* 24 */ "ORDDOC",
    /* 25 */ "TYPE ORDDOC AS OBJECT (\n"
          + "  source ORDSOURCE,\n"
          + "  format VARCHAR2(80),\n"
          + "  mimeType VARCHAR2(80),\n"
          + "  contentLength INTEGER,\n"
          + "  comments CLOB,\n"
          + "  MEMBER FUNCTION getContent RETURN BLOB,\n"
          + "  MEMBER FUNCTION getMimeType RETURN VARCHAR2\n"
          + ")",
    /* 26 */ "ORDAUDIO",
    /* 27 */ "TYPE ORDAUDIO AS OBJECT (\n"
          + "  description VARCHAR2(4000),\n"
          + "  source ORDSOURCE,\n"
          + "  format VARCHAR2(31),\n"
          + "  mimeType VARCHAR2(4000),\n"
          + "  comments CLOB,\n"
          + "  encoding VARCHAR2(256),\n"
          + "  numberOfChannels INTEGER,\n"
          + "  samplingRate INTEGER,\n"
          + "  sampleSize INTEGER,\n"
          + "  compressionType VARCHAR2(4000),\n"
          + "  audioDuration INTEGER,\n"
          + "  MEMBER FUNCTION getContent RETURN BLOB\n"
          + ")",
    /* 28 */ "ORDIMAGESIGNATURE",
    /* 29 */ "TYPE ORDIMAGESIGNATURE AS OBJECT (\n"
          + "  signature BLOB,\n"
          + "  MEMBER PROCEDURE generateSignature(image IN ORDIMAGE)\n"
          + ")",
    /* 30 */ "ORDVIDEO",
    /* 31 */ "TYPE ORDVIDEO AS OBJECT (\n"
          + "  description VARCHAR2(4000),\n"
          + "  source ORDSOURCE,\n"
          + "  format VARCHAR2(31),\n"
          + "  mimeType VARCHAR2(4000),\n"
          + "  comments CLOB,\n"
          + "  width INTEGER,\n"
          + "  height INTEGER,\n"
          + "  frameResolution INTEGER,\n"
          + "  frameRate INTEGER,\n"
          + "  videoDuration INTEGER,\n"
          + "  numberOfFrames INTEGER,\n"
          + "  compressionType VARCHAR2(4000),\n"
          + "  numberOfColors INTEGER,\n"
          + "  bitRate INTEGER,\n"
          + "  MEMBER FUNCTION getContent RETURN BLOB\n"
          + ")",
    /* 32 */ "ORDVIR",
    /* 33 */ "TYPE ORDVIR AS OBJECT (\n"
          + "  image ORDIMAGE,\n"
          + "  signature RAW(2000)\n"
          + ")",
    /* 34 */ "SI_STILLIMAGE",
    /* 35 */ "TYPE SI_STILLIMAGE AS OBJECT (\n"
          + "  content_SI ORDSOURCE,\n"
          + "  contentLength_SI INTEGER,\n"
          + "  format_SI VARCHAR2(4000),\n"
          + "  height_SI INTEGER,\n"
          + "  width_SI INTEGER\n"
          + ")",
    /* 36 */ "SI_AVERAGECOLOR",
    /* 37 */ "TYPE SI_AVERAGECOLOR AS OBJECT (\n"
          + "  SI_AverageColorSpec SI_COLOR,\n"
          + "  MEMBER FUNCTION SI_Score(image IN SI_STILLIMAGE) RETURN DOUBLE PRECISION\n"
          + ")",
    /* 38 */ "SI_COLOR",
    /* 39 */ "TYPE SI_COLOR AS OBJECT (\n"
          + "  redValue INTEGER,\n"
          + "  greenValue INTEGER,\n"
          + "  blueValue INTEGER\n"
          + ")",
    /* 40 */ "SI_COLORHISTOGRAM",
    /* 41 */ "TYPE SI_COLORHISTOGRAM AS OBJECT (\n"
          + "  SI_ColorsList SI_COLORSLIST,\n"
          + "  SI_FrequenciesList SI_FREQUENCIESLIST,\n"
          + "  MEMBER FUNCTION SI_Score(image IN SI_STILLIMAGE) RETURN DOUBLE PRECISION\n"
          + ")",
    /* 42 */ "SI_POSITIONALCOLOR",
    /* 43 */ "TYPE SI_POSITIONALCOLOR AS OBJECT (\n"
          + "  SI_ColorPositions SI_COLORSLIST,\n"
          + "  MEMBER FUNCTION SI_Score(image IN SI_STILLIMAGE) RETURN DOUBLE PRECISION\n"
          + ")",
    /* 44 */ "SI_TEXTURE",
    /* 45 */ "TYPE SI_TEXTURE AS OBJECT (\n"
          + "  SI_TextureEncoding RAW(64),\n"
          + "  MEMBER FUNCTION SI_Score(image IN SI_STILLIMAGE) RETURN DOUBLE PRECISION\n"
          + ")",
    /* 46 */ "SI_FEATURELIST",
    /* 47 */ "TYPE SI_FEATURELIST AS OBJECT (\n"
          + "  AvgColorFtr_SI SI_AVERAGECOLOR,\n"
          + "  AvgColorFtrWght_SI DOUBLE PRECISION,\n"
          + "  ColorHistFtr_SI SI_COLORHISTOGRAM,\n"
          + "  ColorHistFtrWght_SI DOUBLE PRECISION,\n"
          + "  PosColorFtr_SI SI_POSITIONALCOLOR,\n"
          + "  PosColorFtrWght_SI DOUBLE PRECISION,\n"
          + "  TextureFtr_SI SI_TEXTURE,\n"
          + "  TextureFtrWght_SI DOUBLE PRECISION\n"
          + ")",
    /* 48 */ "ANYTYPE",
    /* 49 */ "TYPE ANYTYPE AS OBJECT (\n"
          + "  STATIC PROCEDURE BeginCreate(typecode IN PLS_INTEGER, atype OUT ANYTYPE),\n"
          + "  MEMBER PROCEDURE AddAttr(aname IN VARCHAR2, typecode IN PLS_INTEGER),\n"
          + "  MEMBER PROCEDURE EndCreate,\n"
          + "  MEMBER FUNCTION GetInfo(prec OUT PLS_INTEGER, scale OUT PLS_INTEGER) RETURN PLS_INTEGER\n"
          + ")",
    /* 50 */ "ANYDATA",
    /* 51 */ "TYPE ANYDATA AS OBJECT (\n"
          + "  STATIC FUNCTION ConvertNumber(num IN NUMBER) RETURN ANYDATA,\n"
          + "  STATIC FUNCTION ConvertVarchar2(c IN VARCHAR2) RETURN ANYDATA,\n"
          + "  STATIC FUNCTION ConvertDate(dat IN DATE) RETURN ANYDATA,\n"
          + "  MEMBER FUNCTION GetTypeName RETURN VARCHAR2,\n"
          + "  MEMBER FUNCTION AccessNumber RETURN NUMBER,\n"
          + "  MEMBER FUNCTION AccessVarchar2 RETURN VARCHAR2,\n"
          + "  MEMBER FUNCTION AccessDate RETURN DATE\n"
          + ")",
    /* 52 */ "ANYDATASET",
    /* 53 */ "TYPE ANYDATASET AS OBJECT (\n"
          + "  STATIC PROCEDURE BeginCreate(typecode IN PLS_INTEGER, rtype IN ANYTYPE, aset OUT ANYDATASET),\n"
          + "  MEMBER PROCEDURE AddInstance,\n"
          + "  MEMBER PROCEDURE EndCreate,\n"
          + "  MEMBER FUNCTION GetTypeName RETURN VARCHAR2,\n"
          + "  MEMBER FUNCTION GetCount RETURN PLS_INTEGER\n"
          + ")",
  };

  private OracleTypesArb()
  {
  }

  /**
   * Indexes the table directly. A negative key or one above 53 throws
   * ArrayIndexOutOfBoundsException, and an even key gives a name while an odd key gives a
   * specification. Nothing checks that the key belongs to a filled pair, so a null result can mean
   * an empty slot.
   */
  public static String getString( int key )
  {
    return TEXTS[key];
  }
}
