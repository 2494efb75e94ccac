/*
 * Recognizes PL/SQL expressions by recursive descent: expr splits on tokens 318 and 134 into rel,
 * rel passes to boolean_primary, which parses sim_expr operands around comparisons and predicates,
 * and sim_expr, term and factor chain operator levels down to pri and the name parser pri0. The
 * methods only consume tokens through skipToken, optionalToken and nextToken and report through
 * error. Where a construct can be read more than one way, save_context and restore_context rewind
 * the token stream so another reading can be tried.
 */
package oracle.javatools.parser.plsql.syntax;

abstract class PlsqlLayer3 extends PlsqlLayer2 {


  /* <expr> ::= <rel>{{AND|OR}<rel>}* */
  protected final void expr() {
    // At least one rel is parsed, then another after each 318 or 134, left to right with no
    // precedence between the two tokens.
    do {
      rel();
    } while (optionalToken(318) || optionalToken(134));
  }


  /* <rel> ::= [NOT]<bprim> */
  private void rel() {
    // The 293 is consumed without being recorded anywhere.
    optionalToken(293);
    boolean_primary();
  }

  private void boolean_primary() {
    // Saved before anything is consumed so that a 216 not followed by a subquery can be put back
    // and read again by sim_expr.
    Context ctx = save_context();

    // a leading token followed by a parenthesized subquery; otherwise backtrack
    if (optionalToken(216)) {
      if (curToken == 80 && subquery_check()) {
        old_subquery();
        return;
      } else {
        restore_context(ctx);
      }
    }

    // Checked before sim_expr consumes the operand: only an operand that opened with token 80 may
    // be followed by 327 and a second parenthesized list.
    boolean was_paren = (curToken == 80);
    sim_expr();

    if (was_paren && optionalToken(327)) {
      paren_aggr();
    } else if (relal_op(curToken)) {
      skipToken();    // skip the relator

      // One of 132, 135 or 379 may qualify the right side before it is parsed as a subquery or a
      // simple expression.
      switch (curToken) {
        case 132:
        case 135:
        case 379:
          skipToken();
      }

      if (subquery_check()) {
        old_subquery();
      } else {
        sim_expr();
      }
    } else if (optionalToken(256)) {
      // After 256 and an optional 293, exactly one listed token must follow, and 128 also needs
      // 374; anything else reaches error(8).
      optionalToken(293);

      switch (curToken) {
        case 128:
          skipToken();
          nextToken(374);
          return;

        case 190:
        case 208:
        case 247:
        case 286:
        case 295:
          skipToken();
          return;
      }

      error(8);
    } else {
      // Recorded so the default case can reject a 293 that is followed by no predicate.
      boolean neg = optionalToken(293);

      switch (curToken) {
        case 144:
          skipToken();
          sim_expr();
          nextToken(134);
          sim_expr();
          break;

        case 241:
          skipToken();

          if (subquery_check()) {
            old_subquery();
          } else {
            aggr();
          }

          break;

        case 265:
          skipToken();

          sim_expr();

          if (optionalToken(210)) {
            sim_expr();
          }

          break;

        case 275:
        case 394:
          skipToken();

          optionalToken(311);

          sim_expr();
          break;

        case 311:
          skipToken();
          type_aggr();
          break;

        default:
          if (neg) {
            // a negation must be followed by a predicate
            error(8);
          }
      }
    }
  }


  /**
   * Parses one term, then another after each operator token; the loop ends, leaving the current
   * token in place, once no operator matches.
   */
  protected final void sim_expr() {
    term();

    while (true) {
      boolean found = false;

      switch (curToken) {
        case 64:
        case 68:
        case 83:
        case 90:
          skipToken();
          found = true;
          break;

        // Token 284 is tentative: it is consumed, and if optionalToken(421, 211) fails the stream
        // is rewound so 284 is left for an enclosing rule.
        case 284: {
          Context ctx = save_context();
          skipToken();

          found = optionalToken(421, 211);

          if (found) {
            optionalToken(132, 201);
          } else {
            restore_context(ctx);
          }
        }
      }

      if (!found) {
        break;
      }

      term();
    }
  }


  private void term() {
    factor();

    while (true) {
      boolean found = false;

      switch (curToken) {
        case 96:
        case 97:
        case 280:
        case 350:
        case 351:
          skipToken();
          found = true;
          break;

        // As in sim_expr, 284 counts as an operator here only when 252 follows it; otherwise it is
        // put back.
        case 284: {
          Context ctx = save_context();
          skipToken();

          found = optionalToken(252);

          if (found) {
            optionalToken(132, 201);
          } else {
            restore_context(ctx);
          }
        }
      }

      if (!found) {
        break;
      }

      factor();
    }
  }


  /**
   * Prefix tokens 83 and 90 recurse, so a run such as 83 90 x makes two nested factor calls before
   * pri reads x.
   */
  private void factor() {
    switch (curToken) {
      case 83:
      case 90:
        skipToken();
        factor();
        return;
    }

    // Items joined by 75 are grouped here, below term's operators, so they bind tighter.
    do {
      pri();
    } while (optionalToken(75));

    // An optional 139 suffix takes either 268 alone or 405 plus a required 446 and one more pri;
    // nextToken(405, 268) handles any other token.
    if (optionalToken(139)) {
      switch (curToken) {
        case 268:
          skipToken();
          break;

        case 405:
          skipToken();
          nextToken(446);
          pri();
          break;

        default:
          nextToken(405, 268);
          break;
      }
    }
  }


  /**
   * Dispatches on the current token, and anything not listed is read as a name by pri0.
   */
  protected final void pri() {
    switch (curToken) {
      case 32:
      case 33:
        skipToken();
        break;

      case 80:
        paren_aggr();
        break;

      // The keyword itself is skipped first; these cases then require an opening parenthesis
      // next.
      case 142:
      case 273:
      case 277:
      case 389:
      case 398:
      case 432:
        skipToken();
        nextToken(80);
        all_or_distinct_opt();
        sim_expr();
        nextToken(92);
        break;

      case 159:
        case_expr();
        break;

      case 184:
        skipToken();

        // The parenthesized argument is optional, and a lone 97 inside it replaces the expression.
        if (optionalToken(80)) {
          if (!optionalToken(97)) {
            all_or_distinct_opt();
            sim_expr();
          }

          nextToken(92);
        }

        break;

      case 192:
      case 405:
      case 406:
        skipToken();
        nextToken(33);
        break;

      // Only a subquery after it makes token 216 a predicate; otherwise it is read as a name
      case 216: {
        Context ctx = save_context();
        skipToken();
        boolean subquery = subquery_check();
        // Restored even when a subquery follows, because boolean_primary reads the 216 again
        // itself.
        restore_context(ctx);
        if (subquery) {
          boolean_primary();
        } else {
          pri0();
        }
        break;
      }

      case 253:
        skipToken();
        nextToken(33);

        // After the required 33 one qualifier must follow, and 194 and 445 may add 411 with a
        // fixed closing token; anything else reaches error(7).
        switch (curToken) {
          case 194:
            skipToken();

            if (optionalToken(411)) {
              nextToken(367);
            }

            return;

          case 237:
          case 279:
          case 283:
          case 367:
            skipToken();
            return;

          case 445:
            skipToken();

            if (optionalToken(411)) {
              nextToken(283);
            }

            return;
        }

        error(7);
        return;

      case 295:
        skipToken();
        break;

      default:
        pri0();
    }
  }


  /**
   * A name starting with token 80 goes through the general pri0 path rather than identifier.
   */
  protected final void name() {
    if (curToken != 80) {
      identifier();
    } else {
      pri0();
    }
  }


  /**
   * Loops until name_postfix reports that no suffix was taken.
   */
  private void pri0() {
    name_prefix();

    while (name_postfix()) {
    }
  }

  private void name_prefix() {
    switch (curToken) {
      case 18:
        skipToken();

        // After 18, an identifier is read only when 245 follows and no second 18 does.
        if (optionalToken(245) && !optionalToken(18)) {
          identifier();
        }

        break;

      case 33:
      case 187:
      case 215:
      case 224:
      case 276:
      case 335:
        skipToken();
        break;

      case 280:
        skipToken();
        aggr();
        break;

      case 381:
        skipToken();
        nextToken(89);

        if (optionalToken(416)) {
          break;
        }

        identifier();

        break;

      default:
        link_expanded_n();
    }
  }

  /**
   * Returning true makes pri0 look for another suffix; false ends the chain.
   */
  private boolean name_postfix() {
    switch (curToken) {
      case 67:
        skipToken();
        dblink();

        if (optionalToken(80) && !optionalToken(92)) {
          aggr();
        }

        return true;

      case 72:
        skipToken();
        designator();
        return true;

      case 80:
        // The saved position lets several readings of the same parenthesis be tried in turn, each
        // restarting just before token 80.
        Context ctx = save_context();
        skipToken();

        switch (curToken) {
          case 92:
            skipToken();
            return true;

          case 150:
          case 261:
          case 412:
            skipToken();

            if (curToken != 227) {
              sim_expr();
            }

            if (optionalToken(227)) {
              sim_expr();
              nextToken(92);
              return true;
            } else {
              // Rewinds and consumes only the opening token, so the scan for more 80s below starts
              // inside it.
              restore_context(ctx);
              skipToken();
            }

            break;

          case 194:
          case 237:
          case 279:
          case 283:
          case 367:
          case 408:
          case 409:
          case 445:
            skipToken();

            if (optionalToken(227)) {
              sim_expr();
              nextToken(92);
              return true;
            } else {
              restore_context(ctx);
              skipToken();
            }

            break;
        }

        while (optionalToken(80)) {
        }

        boolean is_subquery = ((curToken == 369) || (curToken == 441));

        // Rewound to before token 80 so loop_sql_stmt sees the whole construct.
        restore_context(ctx);

        if (loop_sql_stmt()) {
          return false;
        } else {
          skipToken();
          expr();

          switch (curToken) {
            case 137:
              skipToken();
              ty_mk();
              nextToken(92);
              return true;

            case 227:
              skipToken();
              sim_expr();
              return true;

            case 427:
              skipToken();
              charset_csname();
              nextToken(92);
              return true;

            // Example: for a list of two expressions separated by 70, expr stops at the 70, no
            // special form matches, and the list is reparsed from its start by aggr.
            default:
              // not a special form: reparse the parenthesized list as an aggregate
              restore_context(ctx);
              aggr();
              return true;
          }
        }

      case 89:
        skipToken();

        // A member suffix is either token 416 or an identifier.
        if (!optionalToken(416)) {
          identifier();
        }

        return true;

      case 98:
        skipToken();
        return true;

      default:
        return false;
    }

  }


  protected final void aggr() {
    paren_aggr0();
  }

  private void paren_aggr() {
    paren_aggr0();

    // After the list, an optional 194 or 445 suffix adds constrt_opt and required fixed tokens.
    switch (curToken) {
      case 194:
        skipToken();

        constrt_opt();

        nextToken(411);
        nextToken(367);

        constrt_opt();

        break;

      case 445:
        skipToken();

        constrt_opt();

        nextToken(411);
        nextToken(283);

        break;
    }
  }

  /**
   * Reads at least one cmpon_asc between 80 and 92, one more after each 70.
   */
  private void paren_aggr0() {
    nextToken(80);

    do {
      cmpon_asc();
    } while (optionalToken(70));

    nextToken(92);
  }

  private void type_aggr() {
    nextToken(80);

    do {
      optionalToken(313);

      // Skipping expanded_n when 70 is already current allows empty slots, so consecutive 70s
      // parse.
      if (curToken != 70) {
        expanded_n();
      }
    } while (optionalToken(70));

    nextToken(92);
  }


  /**
   * An element is a lone 73, or a choice, optionally 88 plus a second choice, then optionally 65
   * plus an expr.
   */
  private void cmpon_asc() {
    if (optionalToken(73)) {
      return;
    }

    choice();

    if (optionalToken(88)) {
      choice();
    }

    if (optionalToken(65)) {
      expr();
    }
  }

  private void choice() {
    if (optionalToken(325)) {
      return;
    }

    expr();

    switch (curToken) {
      case 71:
        skipToken();
        sim_expr();
        break;

      case 344:
        skipToken();
        rng();

        // After 344 and a range, 295 is required when 293 precedes it and optional otherwise.
        if (optionalToken(293)) {
          nextToken(295);
        } else {
          optionalToken(295);
        }

        break;
    }
  }


  private void case_expr() {
    skipToken();

    // A selector expression is parsed only when the token after the keyword does not already start
    // a 438, 206 or 209 part.
    if (curToken != 438 && curToken != 206 && curToken != 209) {
      expr();
    }

    // At least one 438 … 404 pair is required; further pairs follow while 438 is current.
    do {
      nextToken(438);

      expr();

      nextToken(404);

      expr();
    } while (curToken == 438);

    if (optionalToken(206)) {
      expr();
    }

    nextToken(209);
  }

  protected final void all_or_distinct_opt() {
    switch (curToken) {
      case 132:
      case 201:
      case 422:
        skipToken();
    }
  }


  private void old_subquery() {
    sql_stmt();
  }


  /* <discrete_range> ::= <range> | <sprim> */
  protected final void dscr_rng() {
    // A first operand extended either by 344 and a range or by 71 and a second operand, otherwise
    // left alone.
    sim_expr();

    if (optionalToken(344)) {
      rng();
    } else if (optionalToken(71)) {
      sim_expr();
    }
  }

  protected final void rng() {
    sim_expr();

    if (optionalToken(71)) {
      sim_expr();
    }
  }


  // looks past opening parentheses to see whether a subquery starts there
  protected final boolean subquery_check() {
    // Returns at once without saving when not at token 80; otherwise always rewinds, so no tokens
    // are consumed, e.g. 80 80 369 gives true.
    if (curToken != 80) {
      return false;
    }

    Context ctx = save_context();

    while (optionalToken(80)) {
    }

    boolean isq = (curToken == 369 || curToken == 441);

    restore_context(ctx);

    return isq;
  }

  /**
   * Only tests membership among nine tokens; the caller consumes the operator itself.
   */
  private static boolean relal_op(int tk) {
    switch (tk) {
      case 74:
      case 76:
      case 77:
      case 79:
      case 81:
      case 84:
      case 85:
      case 86:
      case 87:
        return true;

      default:
        return false;
    }
  }

}
