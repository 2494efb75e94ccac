/*
 * Parses SQL statements and query syntax by recursive descent over the token stream, from insert,
 * update, delete, merge and flashback entry points down to query expressions, FROM lists with ANSI
 * joins, ORDER BY and GROUP BY. Each method reads curToken and consumes tokens with skipToken,
 * nextToken and optionalToken, and uses save_context and restore_context to look ahead and back
 * out of a reading that does not fit. Expressions are pushed onto an operand stack through qcpipsh
 * and qcpipop, whose depth is prxopc, and callers pop them into symbol-table objects such as
 * SqlQbcdef, SqlFrodef, SqlOrddef, SqlGbydef and SqlAjndef. Three fields carry state between
 * methods: ctxoct is set by each statement entry and read by the alias and sample logic; curFrodef
 * passes the latest table reference from qcpitnm to the FROM list and join builders; curOrddef
 * passes ORDER BY terms to the caller that attaches them to the query block on top of the stack.
 */
package oracle.javatools.parser.plsql.syntax;

import java.util.ArrayList;

import oracle.javatools.parser.plsql.symtab.SqlAjndef;
import oracle.javatools.parser.plsql.symtab.SqlColdef;
import oracle.javatools.parser.plsql.symtab.SqlFrodef;
import oracle.javatools.parser.plsql.symtab.SqlGbydef;
import oracle.javatools.parser.plsql.symtab.SqlOpndef;
import oracle.javatools.parser.plsql.symtab.SqlOrddef;
import oracle.javatools.parser.plsql.symtab.SqlQbcdef;
import oracle.javatools.parser.plsql.symtab.SqlSeldef;

/**
 * SQL grammar methods.
 */
abstract class SqlLayer4 extends SqlLayer3
{
	/**
	 * Parses an insert after its first token: tokens 377, 1029 or 1046 after 1077 hand over to the
	 * multi-table form in qcpimti; otherwise it reads one target table, an optional column list,
	 * and then either a query or a VALUES list, popping the column and value operands before any
	 * trailing clause.
	 */
	protected final void qcpiins()
	{
		// ctxoct 2 marks the insert context; qcpitsmp reads it and rejects a sample clause here
		// with error 31.
		ctxoct = 2;

		nextToken(1077);

		switch (curToken)
		{
		case 377:
		case 1029:
		case 1046:
			qcpimti();
			break;

		default:
			nextToken(1079);

			// 75499843 is 0x4800943: bit 0x100 lets qcpitals read a table alias and bit 0x800000
			// makes qcpitnm try a collection expression first.
			int flags = 75499843;
			qcpitnm(flags, 1077);

			short ncols = 0;
			boolean iscols = true;
			// A token 80 after the table is ambiguous: if an identifier follows, it opens a column
			// list; otherwise it opens the inserted query, so the context is saved and the query
			// branch restores it to reparse from that token.
			if (curToken == 80)
			{
				Context context = save_context();
				skipToken();
				iscols = idn(curToken);
				if (iscols)
				{
					do
					{
						// ncols counts the column operands so that the loop after the values pops
						// exactly that many.
						ncols++;
						qcpicnm(1);
					}
					while (optionalToken(70));
					nextToken(92);
				} else
				{
					restore_context(context);
					qcpiise();
				}
			}

			// nvals stays 0 for the query forms, so only a VALUES list adds pops; when the query
			// branch above ran, iscols is false and this block is skipped.
			int nvals = 0;
			if (iscols)
			{
				// Tokens 80, 1103 and 1121 start a query (1103 is what qcpisel requires first,
				// 1121 is what qcpiwth looks for); any token but 1116 is reported by requiring
				// 1116.
				switch (curToken)
				{
				case 80:
				case 1103:
				case 1121:
					qcpiise();
					break;

				case 1116:
					nvals = qcpiiva();
					break;

				default:
					nextToken(1116);
					break;
				}
			}

			// Values were pushed after the columns, so they are popped first; for example three
			// columns and three values give six pops, leaving the operand stack as it was before
			// the statement.
			for (int i = 0; i < nvals; i++)
				qcpipop();
			for (int i = 0; i < ncols; i++)
				qcpipop();

			if (optionalToken(1061, 1077))
				qcpimc_index_maint_clause();
		}
	}

	/**
	 * Reads the clause begun by token 1120 in update and delete: tokens 1127 then 1091 lead to
	 * qcpippdn and a null result; otherwise the condition from qcpilcl0 is returned.
	 */
	private SqlOpndef qcpiplp()
	{
		skipToken();

		if (optionalToken(1127))
		{
			nextToken(1091);
			qcpippdn();
			return null;
		}

		return qcpilcl0();
	}

	// Parse update statement
	protected final void qcpiupd()
	{
		// ctxoct 6 marks the update context for the helpers called below.
		ctxoct = 6;

		skipToken();

		int flags = 75499843;

		// Target table
		qcpitnm(flags, 1115);

		nextToken(1104);

		// Token 1140 after the SET token selects the row form, which qcpiParseRowVariableUpdate
		// reads as expression, token 74, expression.
		if (curToken == 1140)
		{
			qcpiParseRowVariableUpdate();
		} else {
			do
			{
				// Column and its corresponding value
				if (optionalToken(80))
				{
					// Several columns in parentheses are assigned from one right-hand side.
					do
					{
						qcpicwm();
					}
					while (optionalToken(70));
					nextToken(92);
				} else
					qcpicwm();

				nextToken(74);

				boolean subquery = false;
				if (curToken == 80)
				{
					// Do we have sub-query?
					Context context = save_context();
					while (optionalToken(80));
					// All leading 80 tokens were skipped, so a subquery wrapped in extra
					// parentheses is detected too; the context is then restored so qcpisub
					// reparses from the first parenthesis.
					subquery = curToken == 1103;
					restore_context(context);
				}

				// The subquery gets nestop 1, which qcpisub stores in qbcnop of the returned
				// block; token 1060 stands alone, with no expression.
				if (subquery)
				{
					qcpisub((byte)1); // Do scalar sub-query
				} else if (curToken == 1060)
					skipToken();
				else
					qcpiaex();
			}
			while (optionalToken(70));
		}

		if (curToken == 1120)
			qcpiplp();

		if (optionalToken(816, 815))
			qcpidrc();

		if (optionalToken(1115))
		{
			optionalToken(392);
			nextToken(433);
		}
	}

	/**
	 * Both sides are full expressions, so anything qcpiaex accepts may stand as the row target.
	 */
	private void qcpiParseRowVariableUpdate()
	{
		qcpiaex();
		nextToken(74);
		qcpiaex();
	}

	// Delete parser
	protected final void qcpidel()
	{
		// ctxoct 7 marks the delete context; qcpitals uses it to decide whether token 815 or 816
		// after the table is an alias or the start of the clause that qcpidrc reads.
		ctxoct = 7;

		skipToken();

		// Token 1070 may come before the table; it is also the token qcpifro requires before its
		// list.
		optionalToken(1070);

		int flags = 75499843;

		qcpitnm(flags, 1061);

		if (curToken == 1120)
			qcpiplp();

		if (optionalToken(816, 815))
			qcpidrc();
	}

	// Query expression
	protected final void qcpiqex()
	{
		// Each operand, either a parenthesized query expression parsed by recursion or a block
		// from qcpiqbk, is pushed, and each set operator combines the top two entries into a
		// two-operand block. The tree is left-deep: A op1 B op2 C pushes A and B, combines them,
		// pushes C and combines again, giving (A op1 B) op2 C, so one entry is left on top for the
		// caller.
		short operator = 0;

		// A WITH clause may precede each operand, not only the first.
		qcpiwth();

		if (optionalToken(80))
		{
			qcpiqex(); // Recursion
			nextToken(92);
		} else
		{
			SqlQbcdef queryBlock = qcpiqbk();
			qcpipsh(queryBlock);
		}

		for (;;)
		{
			if (1113 == curToken)
				operator = 8; // Union
			else if (1084 == curToken)
				operator = 9; // Difference
			else if (1078 == curToken)
				operator = 7; // Intersection
			else
				break;

			skipToken();

			// Only the union operator takes the 1046 suffix, which turns operator 8 into 122.
			if (8 == operator && 1046 == curToken)
			{
				operator = 122; // Union all
				skipToken();
			}

			qcpiwth();

			if (optionalToken(80))
			{
				qcpiqex(); // Recursion
				nextToken(92);
			} else
			{
				SqlQbcdef queryBlock = qcpiqbk();
				qcpipsh(queryBlock);
			}

			// The right operand was pushed last, so it is popped first into optopv[1].
			SqlQbcdef qbcp = qcopCreateQbc(operator, (short) 2);
			qbcp.optopv[1] = qcpipop();
			qbcp.optopv[0] = qcpipop();
			qcpipsh(qbcp);
		}
	}

	// Process subquery expression
	protected final SqlQbcdef qcpisub(byte nestop)
	{
		// prxopc is remembered so that anything the inner query leaves above this depth can be
		// dropped below without touching the caller's operands.
		int savedopc = prxopc;
		boolean ordby_ok = true;

		nextToken(80);

		qcpiqex();

		// Token 1095 starts an ORDER BY, which qcpiord skips as the ORDER token; the terms reach
		// the block on top of the stack through curOrddef, which qcpiord has just set.
		if (optionalToken(1095))
		{
			int count = qcpiord();
			if (count > 0)
			{
				SqlQbcdef query = (SqlQbcdef) qcpipop();
				query.qbcord = curOrddef;
				qcpipsh(query);
			}
		}

		nextToken(92);

		// The query block is on top; the operands the inner query left below it are dropped.
		SqlQbcdef qbcp = (SqlQbcdef) qcpipop();
		while (prxopc > savedopc)
			qcpipop();

		qbcp.qbcnop = nestop;
		return qbcp;
	}

	// View query expression
	protected final void qcpivwq()
	{
		// Reads a query expression followed either by a 1121 clause (1054 then 1093, or 774 then
		// 678) or by an ORDER BY attached to the top query block; these are alternatives, so an
		// ORDER BY after the 1121 clause is not read here.
		qcpiqex();

		if (optionalToken(1121))
		{
			if (optionalToken(1054))
				nextToken(1093);
			else
			{
				nextToken(774);
				nextToken(678);
			}
		} else if (curToken == 1095)
		{
			int count = qcpiord();
			if (count > 0)
			{
				SqlQbcdef query = (SqlQbcdef) qcpipop();
				query.qbcord = curOrddef;
				qcpipsh(query);
			}
		}
	}

	// Process query without subquery expression. It's for queries
	// with "FOR UPDATE".
	protected final void qcpiqry()
	{
		// ctxoct 3 marks a top-level query; qcpitsmp rejects a sample clause in this context.
		ctxoct = 3;

		qcpiqex();

		// The FOR clause is checked both before and after ORDER BY, so it is accepted in either
		// place.
		if (curToken == 1069)
			qcpifor();

		if (curToken == 1095)
		{
			int count = qcpiord();
			if (count > 0)
			{
				SqlQbcdef query = (SqlQbcdef) qcpipop();
				query.qbcord = curOrddef;
				qcpipsh(query);
			}
		}

		if (curToken == 1069)
			qcpifor();
	}

	/**
	 * Tests for a modifier token followed by token 80 before the table name: 678 qualifies only
	 * for atype 1061, 1103 or 1115, while 797 qualifies for any atype. On success both tokens stay
	 * consumed and the caller must read the closing token after the name with
	 * qcpiParseTabModifierFinish; on failure the context is restored and nothing is consumed.
	 */
	private boolean qcpiParseTabModifier(int atype)
	{
		switch (curToken)
		{
		case 678:
			switch (atype)
			{
			case 1061:
			case 1103:
			case 1115:
				break;

			default:
				return false;
			}
			break;
		case 797:
			break;

		default:
			return false;
		}

		Context context = save_context();
		skipToken();
		if (optionalToken(80))
			return true;
		restore_context(context);
		return false;
	}

	/**
	 * Parses one table reference into curFrodef: either a named table with optional modifier,
	 * partition and sample clauses, or a parenthesized, lateral or collection query wrapped in a
	 * new SqlFrodef. Flashback clauses and the alias follow in both cases, so curFrodef is
	 * non-null whenever the method returns normally.
	 */
	protected final void qcpitnm(int flags, int atype)
	{
		// Cleared first so that no earlier table reference survives into this one.
		curFrodef = null;

		boolean collexpr = false; // True for collection expression
		boolean latexpr = false; // True for lateral expression

		// Bits 0x1800000 of flags enable the collection-expression test; 75499843 sets 0x800000,
		// while 67108865 (0x4000001) and 1 set neither.
		if (optionalToken(487))
			latexpr = true;
		else if ((flags & 0x1800000) != 0)
			collexpr = qcpitxfc();

		if (curToken != 80 && !collexpr && !latexpr)
		{
			boolean found = qcpiParseTabModifier(atype);

			curFrodef = qcpitnam();

			if (found)
				qcpiParseTabModifierFinish();

			// The partition extension is skipped in context 62; the sample clause is tried
			// whenever an identifier-like token remains.
			if (idn(curToken) && ctxoct != 62)
				qcpitprt(flags);
			if (idn(curToken))
				qcpitsmp();
		} else
		{
			// For a query, the opening token is skipped, qcpivwq pushes the query and the closing
			// 92 is required; for a collection expression qcpitxfc has already read it.
			boolean nestedTable = false;

			if (collexpr)
				nestedTable = true;
			else
			{
				skipToken();
				qcpivwq();
				nextToken(92);

				if (latexpr)
					optionalToken(98);
			}

			curFrodef = new SqlFrodef();
			curFrodef.nestedTable = nestedTable;
			// The operand on top of the stack becomes subQuery, so this relies on the branch above
			// having pushed exactly one entry.
			curFrodef.subQuery = qcpipop();
		}

		// Versions SELECT clause
		if (curToken == 1025)
			qcpiversionsc(flags);
		// AS OF SELECT clause
		if (curToken == 1050)
			qcpiasofc(flags);

		// qcpitals returns null unless flags has bit 0x100.
		curFrodef.tabalias = qcpitals(flags);
	}

	// Parse part after table name
	private void qcpiParseTabModifierFinish()
	{
		nextToken(92);
	}

	/**
	 * Reads a possibly qualified table name: 'a' gives tabnam a; 'a' 72 'b' gives schemaName a and
	 * tabnam b; a further 72 passes the name so far to qcpiprax, stores its result in tabadt and
	 * clears tabnam. A leading token 69 reads one identifier and returns an empty SqlFrodef; a
	 * token 67 suffix reads a database name unless token 95 follows, and every following 95 token
	 * is skipped.
	 */
	protected final SqlFrodef qcpitnam()
	{
		SqlFrodef frodef = new SqlFrodef();

		if (optionalToken(69))
		{
			qcpiidn();
			return frodef;
		}

		String firstName = qcpiidn();

		if (optionalToken(72))
		{
			String secondName = qcpiidn();
			frodef.schemaName = firstName;
			frodef.tabnam = secondName;
		} else
		{
			frodef.tabnam = firstName;
		}

		if (optionalToken(72))
		{
			frodef.tabadt = qcpiprax(frodef.tabnam);
			frodef.tabnam = null;
		}

		if (optionalToken(67))
		{
			if (curToken != 95)
				frodef.networkAccess = qcpidbnm();

			while (optionalToken(95))
			{
				// Skip trailing tokens
			}
		}

		return frodef;
	}

	/**
	 * Wraps each term as a SqlOrddef, stores the array in curOrddef in source order and returns
	 * the term count; the do-while always reads at least one term.
	 */
	protected final int qcpiord()
	{
		skipToken(); // Skip ORDER token

		optionalToken(870);

		nextToken(1053);

		int count = 0;

		do
		{
			count++;

			qcpiaex();

			// Order by direction
			boolean orderByAsc = true;
			// The source is captured before the direction token is consumed; it is kept when 1062
			// or 1051 is present and emptied when neither is.
			String orderByAscSource = getTokenSource();
			if (optionalToken(1062))
				orderByAsc = false;
			else if (!optionalToken(1051))
				orderByAscSource = "";

			// Order by nulls order
			boolean orderByNullsLast = orderByAsc; // Defaults
			// Nulls order defaults to the direction: ascending gives nulls last, 1062 (descending)
			// gives nulls first; tokens 377 and 486 after 668 override it as false and true, with
			// the source span taken from the offset of token 668.
			int orderByNullsLastSourceStart = lexer.startOffset;
			String orderByNullsLastSource = "";
			if (optionalToken(668))
			{
				if (curToken == 377)
				{
					orderByNullsLast = false;
					orderByNullsLastSource =
							getTokenSource(orderByNullsLastSourceStart);
				} else if (curToken == 486)
				{
					orderByNullsLast = true;
					orderByNullsLastSource =
							getTokenSource(orderByNullsLastSourceStart);
				}
				nextToken(377, 486);
			}

			// qcpiaex pushed the expression, so it is popped here and the new term pushed in its
			// place; the stack grows by one entry per term until the loop below collects them.
			SqlOrddef orddef = new SqlOrddef(qcpipop(), orderByAsc,
					orderByNullsLast);
			orddef.orderByAscSource = orderByAscSource;
			orddef.orderByNullsLastSource = orderByNullsLastSource;

			qcpipsh(orddef);
		}
		while (optionalToken(70));

		// Save generated order-by into curOrddef
		ArrayList orderByTerms = new ArrayList();
		// The terms are popped last first, so each goes to the front to keep the source order.
		for (int i = 0; i < count; i++)
			orderByTerms.add(0, qcpipop());
		if (count == 0)
			curOrddef = null;
		else
			curOrddef = (SqlOrddef[])orderByTerms.toArray(new SqlOrddef[0]);

		return count;
	}

	// Process SQL DRC
	private void qcpidrc()
	{
		// Reads an expression list, an optional 196 then 231 pair, the required 1079, and a target
		// list in which a token-69 item goes to qcpibva and any other to qcpiaex.
		do
		{
			qcpiaex();
		}
		while (optionalToken(70));

		if (optionalToken(196))
			nextToken(231);

		nextToken(1079);

		do
		{
			if (curToken == 69)
				qcpibva();
			else
				qcpiaex();
		}
		while (optionalToken(70));
	}

	// Process INSERT values list. The method returns the number
	// of operands pushed for the values list
	private int qcpiiva()
	{
		skipToken(); // Skip VALUES

		// count includes only elements that pushed an operand: token 73 and token 1060 elements
		// are consumed without a push, so a list of x, 1060, y returns 2. The row-variable form
		// pushes one expression and counts 1.
		int count = 0;

		if (optionalToken(80))
		{
			do
			{
				if (!optionalToken(73))
				{
					if (curToken == 1060)
						skipToken();
					else
					{
						count++;
						qcpiaex();
					}
				}
			}
			while (optionalToken(70));

			nextToken(92);
		} else
		{
			// It's row variable
			qcpiParseRowVariableInsert();
			count++;
		}

		if (optionalToken(816, 815))
			qcpidrc();

		return count;
	}

	/**
	 * A row variable is a single expression, which stays on the stack for the caller to pop.
	 */
	private void qcpiParseRowVariableInsert()
	{
		qcpiaex();
	}

	// Insert SELECT
	private void qcpiise()
	{
		// An ORDER BY is read with qcpiord, which leaves its result in curOrddef.
		qcpiqex();

		if (curToken == 1095)
			qcpiord();
	}

	/**
	 * Reads an optional 377 or 1046 token, then either one or more 1029 clauses with an optional
	 * final 1065 clause, or one or more 1079 clauses, and last the source query through qcpimse.
	 */
	private void qcpimti()
	{
		// Optional FIRST or ALL
		switch (curToken)
		{
		case 377:
			skipToken();
			break;

		case 1046:
			skipToken();
			break;

		default:
			break;
		}

		if (curToken == 1029)
		{
			do
			{
				qcpimwh();
			}
			while (curToken == 1029);

			// Token 1065 can only come after the 1029 clauses, and qcpimwh consumes it as its ELSE
			// branch.
			if (curToken == 1065)
				qcpimwh();
		} else
		{
			do
			{
				qcpimin();
			}
			while (curToken == 1079);
		}

		qcpimse();
	}

	// Multi-table insert INTO clause
	private void qcpimin()
	{
		// Flags 67108865 is 0x4000001: without 0x100 no alias is read and without 0x1800000 no
		// collection expression is tried.
		nextToken(1079);

		qcpitnm(67108865, 1077);

		// Column list
		if (optionalToken(80))
		{
			do
			{
				qcpicnm(1);
			}
			while (optionalToken(70));
			nextToken(92);
		}

		// A VALUES list is optional for each INTO clause.
		if (curToken == 1116)
			qcpiiva();
	}

	// Multi-table insert WHEN clause
	private void qcpimwh()
	{
		// A 1029 clause has a condition ended by token 1110; otherwise the current token is taken
		// as ELSE. Both are followed by one or more INTO clauses.
		if (optionalToken(1029))
		{
			qcpilcl0();
			nextToken(1110);
		} else
			skipToken(); // Skip ELSE

		do
		{
			qcpimin();
		}
		while (curToken == 1079);
	}

	// Multi-table insert select statement
	private void qcpimse()
	{
		// The source is parsed like a view query, so a trailing ORDER BY is attached to its query
		// block.
		qcpivwq();
	}

	// Flashback table statement
	protected void qcpifbt()
	{
		// Two leading tokens are read before ctxoct becomes 205; the tables use flags 1, which
		// allows no alias.
		nextToken(380);
		nextToken(1109);

		ctxoct = 205;

		do
		{
			qcpitnm(1, 380);
		}
		while (this.optionalToken(70));

		// qcpitoc skips one token, then reads a 953 or 838 token and an expression.
		this.qcpitoc();

		// Tokens 309 or 333 take one of 969 or 1112 after them; any other token ends the
		// statement.
		switch (this.curToken)
		{
		case 309:
		case 333:
			skipToken();
			nextToken(969, 1112);
			break;
		}
	}

	// Parse query specification
	private SqlQbcdef qcpiqbk()
	{
		// Clauses are read in fixed order (select list, INTO, FROM, then the rest) and the block
		// is returned unpushed; qcpiqex pushes it.
		SqlQbcdef queryBlock = qcopCreateQbc();

		// SELECT expression list
		queryBlock.qbcsel = qcpisel();

		// Restricted INTO clause
		qcpiito();

		// FROM clause
		queryBlock.qbcfro = qcpifro();

		// The rest of table list
		qcpiqcl(queryBlock);

		return queryBlock;
	}

	/**
	 * Reads token 1120 and a condition into qbcwhr, then any number of GROUP BY, HAVING, CONNECT
	 * BY and START WITH clauses in any order until another token appears; a repeated GROUP BY or
	 * HAVING overwrites the earlier field, and the last two conditions are parsed but not stored.
	 */
	private void qcpiqcl(SqlQbcdef block)
	{
		if (optionalToken(1120))
			block.qbcwhr = qcpilcl0();

		for (boolean done = false; !done;)
		{
			switch (curToken)
			{
			// GROUP BY clause
			case 1072:
				block.qbcgbh = qcpigst();
				break;

			// HAVING clause
			case 1073:
				skipToken();
				block.qbchav = qcpilcl0();
				break;

			// CONNECT BY clause
			case 1057:
				skipToken();
				nextToken(1053);

				optionalToken(606);
				qcpilcl0();
				break;

			// START WITH clause
			case 1107:
				skipToken();
				nextToken(1121);
				qcpilcl0();
				break;

			default:
				done = true;
				break;
			}
		}

		// Tokens 888 or 557 then lead to qcpisps.
		if (curToken == 888 || curToken == 557)
			qcpisps();
	}

	// WITH clause
	protected final void qcpiwth()
	{
		if (curToken != 1121)
			return; // Return immediately if there's no with clause

		skipToken();

		// Each named query is a name, token 1050 and a parenthesized query; a column alias list
		// after the name is reported as error 27.
		do
		{
			// Query with name
			qcpiidn();

			// Query column alias
			if (curToken == 80)
				error(27);

			nextToken(1050);
			nextToken(80);

			// WITH query
			qcpivwq();

			nextToken(92);
		}
		while (optionalToken(70));
	}

	/**
	 * Reads the required 1103, an optional 1046, 1063 or 1114, then either a bare 97, stored as
	 * one star column with null qualifiers, or the general list from qcpiexl.
	 */
	protected SqlSeldef[] qcpisel()
	{
		SqlSeldef[] selecta = null;

		nextToken(1103);

		// Optional rule semantics
		switch (curToken)
		{
		case 1046:
		case 1063:
		case 1114:
			skipToken();
			break;
		default:
			break;
		}

		// Star
		if (curToken == 97)
		{
			skipToken();

			SqlSeldef select = qcopCreateSel();
			SqlColdef colp = qcopCreateStarCol(null, null);
			select.selopn = colp;

			selecta = new SqlSeldef[] { select };
		} else
		{
			selecta = qcpiexl(true);
		}

		return selecta;
	}

	/**
	 * Builds one SqlSeldef per comma-separated item: qcpitda pushes a qualified star column when
	 * it matches, otherwise qcpiaex pushes the expression, and either way the pop below leaves the
	 * stack as it was.
	 */
	private SqlSeldef[] qcpiexl(boolean selflag)
	{
		// Parsed selectable list
		ArrayList selectal = new ArrayList();
		boolean bulk_clause = false;

		do
		{
			// Process selectable
			SqlSeldef select = qcopCreateSel();
			boolean star = selflag && qcpitda();
			if (!star)
				qcpiaex();
			select.selopn = qcpipop();

			// Optional AS keyword
			if (1050 == curToken)
			{
				skipToken();
				select.asPresent = true;
			}

			// BULK COLLECT clause
			if (curToken == 196)
			{
				// Token 196 is only peeked at: if 231 follows, a BULK COLLECT clause begins, so
				// the next identifier must not be taken as an alias; bulk_clause is not reset, so
				// this holds for later items too.
				Context context = save_context();
				skipToken();
				if (curToken == 231)
					bulk_clause = true;
				restore_context(context);
			}

			// Alias name
			if (!bulk_clause && idn(curToken) && !star)
				select.selnam = qcpiidn();

			selectal.add(select);
		}
		while (optionalToken(70));

		return (SqlSeldef[])selectal.toArray(new SqlSeldef[0]);
	}

	// Process table dot asterisk into unique qcoctd node. The method
	// return true if correct token list has been found
	private boolean qcpitda()
	{
		// Accepts only id 72 97 or id 72 id 72 97: for u.t.* uidnp is u and tidnp is t, for t.*
		// uidnp stays null. Any other shape, such as u.t followed by another token, restores the
		// context and returns false with nothing pushed.
		if (!idn(curToken))
			return false;

		Context context = save_context();
		String uidnp = null, tidnp = null;
		tidnp = qcpiidn();

		if (optionalToken(72))
		{
			if (idn(curToken))
			{
				uidnp = tidnp;
				tidnp = qcpiidn();
				if (curToken == 72)
					skipToken();
				else
				{
					restore_context(context);
					return false;
				}
			}

			if (optionalToken(97))
			{
				SqlColdef colp = qcopCreateStarCol(uidnp, tidnp);
				qcpipsh(colp);
				return true;
			}
		}

		restore_context(context);
		return false;
	}

	// Parse restricted/BULK COLLECT INTO clause
	private void qcpiito()
	{
		// Token 196 must be followed by 231, and then 1079 is required; without 196, 1079 is
		// optional.
		boolean bulk_collect = false;

		if (optionalToken(196))
		{
			nextToken(231);
			bulk_collect = true;
		}

		if (optionalToken(1079))
		{
			do
			{
				// A token-69 item is tried as a bind variable: 69 id 69 id is a bind with
				// indicator, and 69 id followed by anything but 72 or 80 is a plain bind. continue
				// in a do-while jumps to the while test, so these cases go straight on to the next
				// comma; otherwise the context is restored and the item is parsed as an
				// expression.
				if (curToken == 69)
				{
					// Bind variable with optional indicator
					Context context = save_context();
					nextToken(69);

					qcpiidn();
					if (optionalToken(69))
					{
						qcpiidn();
						continue;
					}
					if (curToken != 72 && curToken != 80)
						continue;

					restore_context(context);
				}

				// The target expression is popped at once; INTO targets are not kept.
				qcpiaex();
				qcpipop();
			}
			while (optionalToken(70));
		} else if (bulk_collect)
		{
			nextToken(1079);
		}
	}

	// FOR clause
	private void qcpifor()
	{
		// Skips the FOR token, requires 1115, and pops one operand per column that qcpicnm read
		// after 1091, so the pops match the pushes.
		skipToken();

		nextToken(1115);

		int count = 0;
		if (optionalToken(1091))
		{
			do
			{
				count++;
				qcpicnm(1);
			}
			while (optionalToken(70));
		}
		if (optionalToken(1027))
			qcpibnu();
		optionalToken(1088);
		if (optionalToken(875))
			nextToken(512);

		for (int i = 0; i < count; i++)
			qcpipop();
	}

	// Oracle SAMPLE clause
	private void qcpitsmp()
	{
		// Not a SAMPLE keyword
		if (curToken != 829)
			return;

		// Contexts 1, 2, 3, 21 and 88 reject the clause with error 31; 2 and 3 are the contexts
		// set by qcpiins and qcpiqry.
		switch (ctxoct)
		{
		case 1:
		case 2:
		case 3:
		case 21:
		case 88:
			error(31);
			return;
		}

		boolean success = false;

		// Test valid
		Context context = save_context();

		// The labelled do-while(false) acts as a trial block: every break leaves success false,
		// and the code after it restores the saved context, so a token 829 that does not start a
		// sample clause consumes nothing.
		test_rollback: do
		{
			if (!optionalToken(829))
				break test_rollback;

			// Process possible BLOCK
			optionalToken(184);

			// Process (read sample value)
			if (!optionalToken(80))
				break test_rollback;

			// qcpiilb(32) returning 3 fails the trial and returning 1 needs one more token
			// skipped; any other value is accepted as is. A second value may follow token 70.
			int prslb = qcpiilb(32);
			if (prslb == 3)
				break test_rollback;

			if (prslb == 1)
				skipToken();

			if (optionalToken(70))
			{
				prslb = qcpiilb(32);
				if (prslb == 3)
					break test_rollback;

				if (prslb == 1)
					skipToken();
			}

			if (!optionalToken(92))
				break test_rollback;

			success = true;
		}
		while (false);

		if (!success)
		{
			restore_context(context);
			return;
		}

		// Test seed clause
		context = save_context();

		// Optional seed part: token 846, token 80, one value checked the same way, and token 92.
		if (optionalToken(846) && optionalToken(80))
		{
			int prslb = qcpiilb(32);
			if (prslb != 3)
			{
				if (prslb == 1)
					skipToken();
				if (optionalToken(92))
					success = true;
			}
		}

		if (!success)
			restore_context(context);
	}

	// Oracle PARTITION( partition_name ) clause
	private void qcpitprt(int flags)
	{
		// After token 709 or 912, accepts one parenthesized item (an identifier, token 32, or a
		// token-69 item for which qcpiilb(32) returns 2) and the closing 92; otherwise the attempt
		// is undone and the token is left for qcpitals and later code.
		if (curToken != 709 && curToken != 912)
			return;

		boolean part_ext_tabname = true;
		Context context = save_context();

		skipToken();
		if (optionalToken(80))
		{
			if (idn(curToken))
			{
				qcpiidn();
			} else if (curToken == 32)
				skipToken();
			else if (curToken != 69 || qcpiilb(32) != 2)
				part_ext_tabname = false;

			if (!optionalToken(92))
				part_ext_tabname = false;
		} else
		{
			// Bad partition (subpartition)
			part_ext_tabname = false;
		}

		if (!part_ext_tabname)
			// Bad partition (subpartition) extended table name
			restore_context(context);
	}

	// Table alias for ANSI table list
	private String qcpitals(int flags)
	{
		// Decides whether the next identifier-like token is a table alias or a keyword that starts
		// the next clause. Tokens that can be either are judged by peeking at the token after
		// them, then the context is restored and the alias read only if the peek allows it; any
		// other identifier is read as an alias at once.
		String aliasName = null;

		if ((flags & 0x100) == 0)
			return aliasName; // Ignore alias names

		if (!idn(curToken))
			return aliasName;

		boolean alias = false;

		Context context = save_context();

		switch (curToken)
		{
		// Tokens 265 and 456 start joins in qcpiajtb, so they are an alias only when 477 does not
		// follow.
		case 265:
		case 456:
			skipToken();
			if (curToken != 477)
				alias = true;
			break;

		// 391, 493 and 821 may be followed by 694 in qcpipojt, so that also keeps them as
		// keywords.
		case 391:
		case 493:
		case 821:
			skipToken();
			if (curToken != 477 && curToken != 694)
				alias = true;
			break;

		// 477 and 1092 count as an alias only when followed by 70, 1120 or 0.
		case 477:
		case 1092:
			skipToken();
			if (curToken != 70 && curToken != 1120 && curToken != 0)
				break;
			alias = true;
			break;

		// 557 and 888 are the tokens qcpiqcl checks before qcpisps; if one of the listed tokens
		// follows, the word stays a keyword.
		case 557:
		case 888:
			skipToken();
			switch (curToken)
			{
			case 307:
			case 425:
			case 478:
			case 521:
			case 709:
			case 788:
			case 815:
			case 1114:
				break;
			default:
				alias = true;
				break;
			}
			break;

		// 570 starts a natural join in qcpiajtb, so it stays a keyword when a join token follows.
		case 570:
			skipToken();
			switch (curToken)
			{
			case 391:
			case 456:
			case 477:
			case 493:
			case 821:
				break;
			default:
				alias = true;
				break;
			}
			break;

		// 709 stays a keyword when 1053 follows, the order qcpipowg expects.
		case 709:
			skipToken();
			if (curToken != 1053)
				alias = true;
			break;

		// In context 7 (delete), 815 or 816 is an alias when followed by 0 or 1120, or when a
		// second 815 or 816 follows and then an identifier other than 1079; outside context 7 it
		// is read as an alias at once.
		case 815:
		case 816:
			if (ctxoct == 7)
			{
				skipToken();

				switch (curToken)
				{
				case 0:
				case 1120:
					alias = true;
					break;

				case 815:
				case 816:
					skipToken();
					if (curToken != 1079 && idn(curToken))
						alias = true;
					break;

				default:
					break;
				}
				break;
			}
			aliasName = qcpiidn();
			return aliasName;

		// In context 189 (merge), 1018 is an alias only if another 1018 follows, so t 1018 s
		// leaves 1018 for qcpiups to require; elsewhere 1018 is an alias unless token 80 follows,
		// as in the column list of qcpijcnd.
		case 1018:
			if (ctxoct == 189 && idn(curToken))
			{
				skipToken();
				if (curToken == 1018)
					alias = true;
			} else
			{
				skipToken();
				if (curToken != 80)
					alias = true;
			}
			break;

		default:
			aliasName = qcpiidn();
			return aliasName;
		}

		restore_context(context);

		if (alias)
			aliasName = qcpiidn();

		return aliasName;
	}

	// Process versions SELECT clause
	private void qcpiversionsc(int flags)
	{
		// The clause counts only if token 1052 follows the first token; then come 953 or 838, a
		// lower bound (token 555 or an expression), 1048, and an upper bound (token 540 or an
		// expression).
		Context context = save_context();
		skipToken();

		if (optionalToken(1052))
		{
			nextToken(953, 838);

			if (curToken == 555)
				skipToken();
			else
				qcpiaex();

			nextToken(1048);

			if (curToken == 540)
				skipToken();
			else
				qcpiaex();
		} else
		{
			// Not a versions clause
			restore_context(context);
		}
	}

	// Process AS OF SELECT clause
	private void qcpiasofc(int flags)
	{
		// The clause counts only if token 1091 follows; 838, 880 or 953 may come next, 880 is
		// required when none does, and an expression ends the clause.
		Context context = save_context();
		skipToken();

		if (optionalToken(1091))
		{
			switch (curToken)
			{
			case 838:
			case 880:
			case 953:
				skipToken();
				break;
			default:
				nextToken(880);
				break;
			}

			qcpiaex();
		} else
			// Not an AS OF clause
			restore_context(context);
	}

	// Flashback target expression
	private void qcpitoc()
	{
		skipToken();
		nextToken(953, 838);
		qcpiaex();
	}

	// Parse FROM clause
	private SqlFrodef[] qcpifro()
	{
		// allowed starts as 25168323, which is 0x18009C3, with alias bit 0x100 and both collection
		// bits. An item preceded by 1055 sets it to 260 (0x104: alias, no collection test);
		// otherwise 0x4000000 is ORed in. allowed is not reset between items, so an item after a
		// 1055 item gets 0x4000104.
		ArrayList frodefal = new ArrayList();
		int allowed = 25168323;

		int access;
		// Contexts 21 and 88 pass atype 1108 instead of 1103, which also turns off the 1055 check.
		if (ctxoct == 21 || ctxoct == 88)
			access = 1108;
		else
			access = 1103;

		nextToken(1070);

		do
		{
			if (access == 1103 && optionalToken(1055))
				allowed = 260;
			else
				allowed |= 0x4000000;

			qcpiatrf(allowed, access);

			// Each item's final curFrodef, possibly a join wrapper, is collected and then cleared.
			frodefal.add(curFrodef);
			curFrodef = null;
		}
		while (optionalToken(70));

		return (SqlFrodef[])frodefal.toArray(new SqlFrodef[0]);
	}

	// Parse table references for new ANSI list of tables
	private void qcpiatrf(int flags, int atype)
	{
		// A parenthesized start may hold a nested join list, so it goes to qcpiatpr; joins that
		// follow then extend curFrodef.
		if (curToken == 80)
			qcpiatpr(flags, atype);
		else
			qcpitnm(flags, atype);

		qcpiajtb(flags, atype);
	}

	// Parse table or table extended part as parenthesized
	// expression
	private void qcpiatpr(int flags, int atype)
	{
		// Decides whether outer parentheses wrap a table reference with joins, and are stripped,
		// or a query, which qcpitnm parses as a subquery. One 80 directly before 1103 or 1121
		// means a query. With more, the tokens are scanned while depth is tracked: for ((1103 x)
		// 1113 (1103 y)) the depth is 1 when 1113 is met, so the whole is a query. Tokens other
		// than 1103 or 1121 after the parentheses always lead to stripping.
		boolean strip_parentheses = false;
		int nparen = 0;

		if (curToken == 80)
		{
			strip_parentheses = true;

			Context context = save_context();

			// Skip left parentheses pairs
			while (optionalToken(80))
				nparen++;

			// Query in parentheses
			if (curToken == 1103 || curToken == 1121)
			{
				if (nparen != 1)
				{
					// The scan stops when the depth returns to 0 or the token is 0; the context is
					// restored afterwards, so it consumes nothing.
					while (nparen != 0 && curToken != 0)
					{
						skipToken();
						if (nparen == 1 && curToken == 1113 || // Set operation
								curToken == 1084 ||
								curToken == 1078)
						{
							strip_parentheses = false;
							break;
						} else if (curToken == 80)
							nparen++;
						else if (curToken == 92)
							nparen--;
					}
				} else
					strip_parentheses = false;
			}

			restore_context(context);
		}

		// One 80 is removed, the inside is parsed as a table reference plus joins by recursion,
		// and the matching 92 is required.
		if (strip_parentheses)
		{
			skipToken();
			qcpiatpr(flags, atype);
			qcpiajtb(flags, atype);
			nextToken(92);

			if ((flags & 0x10) != 0)
				qcpitals(flags);
		} else
		{
			qcpitnm(flags, atype);
		}
	}

	// Parse joined table part, which is begun by keywords
	// CROSS, NATURAL, JOIN, INNER, LEFT, RIGHT,
	// FULL or PARTITION
	private void qcpiajtb(int flags, int atype)
	{
		// Loops while a join token follows. Each join takes the current curFrodef as its left
		// table and replaces curFrodef with a wrapper holding the join, so a J b J c becomes
		// join(join(a, b), c).
		for (;;)
		{
			SqlAjndef join = null;
			switch (curToken)
			{
			// CROSS
			case 265:
				join = qcpipcjn(flags, atype);
				break;

			// FULL INNER JOIN LEFT RIGHT
			case 391:
			case 456:
			case 477:
			case 493:
			case 821:
				join = qcpipqjn(flags, atype);
				break;

			// NATURAL
			case 570:
				join = qcpipnjn(flags, atype);
				break;

			// PARTITION
			case 709:
				qcpipgjn(flags, atype);
				break;

			default:
				return;
			}

			if (join != null)
			{
				curFrodef = new SqlFrodef();
				curFrodef.ansiJoin = join;
			}
		}
	}

	/**
	 * Join type 5 with no condition; the right side is a single reference from qcpiatpr, so joins
	 * after it are left to the caller's loop.
	 */
	private SqlAjndef qcpipcjn(int flags, int atype)
	{
		SqlAjndef join = new SqlAjndef();
		join.joinLeftTable = curFrodef;
		join.joinType = 5;

		skipToken();
		nextToken(477);

		qcpiatpr(flags, atype);
		join.joinRightTable = curFrodef;
		return join;
	}

	/**
	 * The join type comes from qcpipojt; the right side is a single reference from qcpiatpr,
	 * followed only by an optional qcpipowg clause and no 1018 or 1092 condition.
	 */
	private SqlAjndef qcpipnjn(int flags, int atype)
	{
		SqlAjndef join = new SqlAjndef();
		join.joinLeftTable = curFrodef;
		join.naturalJoin = true;

		skipToken();
		join.joinType = qcpipojt();
		nextToken(477);

		qcpiatpr(flags, atype);
		join.joinRightTable = curFrodef;
		qcpipowg();

		return join;
	}

	/**
	 * The right side goes through qcpiatrf, which reads further joins itself, so those bind to the
	 * right table before qcpijcnd reads this join's condition.
	 */
	private SqlAjndef qcpipqjn(int flags, int atype)
	{
		SqlAjndef join = new SqlAjndef();
		join.joinLeftTable = curFrodef;

		join.joinType = qcpipojt();
		nextToken(477);

		qcpiatrf(flags, atype);
		join.joinRightTable = curFrodef;

		qcpijcnd(join);
		return join;
	}

	/**
	 * Reads the qcpipowg clause first, then a qualified or natural join; tokens 1018 or 1092 end
	 * it with no join built, and any other token is error 21.
	 */
	private void qcpipgjn(int flags, int atype)
	{
		qcpipowg();

		SqlAjndef join;
		switch (curToken)
		{
		case 391:
		case 456:
		case 477:
		case 493:
		case 821:
			join = qcpipqjn(flags, atype);
			break;

		case 570:
			join = qcpipnjn(flags, atype);
			break;

		case 1018:
		case 1092:
			return;

		default:
			error(21);
			break;
		}
	}

	// Parse join operation details
	private int qcpipojt()
	{
		// Maps 391 to 4, 493 to 2 and 821 to 3, each consumed with an optional 694 after it; 456
		// is consumed and gives 1; any other token is error 21 and gives 1.
		int joinType = 1;

		switch (curToken)
		{
		case 391:
			joinType = 4;
			break;

		case 456:
			skipToken();
			return joinType;

		case 493:
			joinType = 2;
			break;

		// 477 is not consumed here, since each caller requires it with nextToken(477).
		case 477:
			return joinType;

		case 821:
			joinType = 3;
			break;

		default:
			error(21);
			return joinType;
		}
		skipToken();

		// There is optional OUTER keyword in
		// joins in ANSI syntax
		optionalToken(694);

		return joinType;
	}

	/**
	 * Reads 709, 1053 and a parenthesized expression list; the expressions are left on the stack.
	 */
	private void qcpipowg()
	{
		if (curToken == 709)
		{
			skipToken();
			nextToken(1053);
			nextToken(80);
			do
			{
				qcpiaex();
			}
			while (optionalToken(70));
			nextToken(92);
		}
	}

	/**
	 * A 1018 list pops each column into joinColumns; a 1092 condition from qcpibexo is popped into
	 * joinOnClause; anything else is error 21.
	 */
	private void qcpijcnd(SqlAjndef join)
	{
		switch (curToken)
		{
		// Using column list
		case 1018:
		{
			skipToken();
			nextToken(80);
			ArrayList cols = new ArrayList();
			do
			{
				qcpicnm(0);
				cols.add(qcpipop());
			}
			while (optionalToken(70));
			nextToken(92);

			join.joinColumns = (SqlColdef[]) cols.toArray(new SqlColdef[0]);
		}
			break;

		case 1092:
			skipToken();
			qcpibexo();
			join.joinOnClause = qcpipop();
			break;

		default:
			error(21);
			break;
		}
	}

	// Process BY expression list. Return number of expressions
	protected final int qcpipby()
	{
		skipToken();
		nextToken(1053);

		return qcpioge();
	}

	/**
	 * Counts expressions until a 266, 824 or 354 token or a missing 70; each expression stays
	 * pushed, so the count tells the caller how many to pop, and a list starting with one of those
	 * tokens returns 0.
	 */
	private int qcpioge()
	{
		int count = 0;

		while (curToken != 266 && curToken != 824 && curToken != 354)
		{
			count++;

			qcpiaex();
			if (!optionalToken(70))
				break;
		}

		return count;
	}

	/**
	 * Skips one token and reads a parenthesized expression list, leaving the expressions on the
	 * stack.
	 */
	private void qcpirce()
	{
		skipToken();

		// Process column expression list
		nextToken(80);
		do
		{
			qcpiaex();
		}
		while (optionalToken(70));
		nextToken(92);
	}

	/**
	 * Builds a kind-0 SqlGbydef whose groupBySetTerms hold one term per comma-separated item.
	 */
	private SqlGbydef qcpigst()
	{
		ArrayList groupBya = new ArrayList();

		SqlGbydef groupBy = qcopCreateGby(0);

		skipToken();
		nextToken(1053);

		for (;;)
		{
			SqlOpndef groupByTerm = qcpigst_term(false);

			groupBya.add(groupByTerm);

			// More group by expressions?
			if (!optionalToken(70))
				break;
		}

		groupBy.groupBySetTerms = (SqlOpndef [])groupBya.toArray(new SqlOpndef[0]);
		return groupBy;
	}

	// Parse group by expressions or restricted empty parethesized column
	// expression list
	private SqlOpndef qcpigst_term(boolean inGS)
	{
		SqlOpndef groupSetTerm = null;
		// 824 or 266 followed by 80 start a list read by qcpigrc, and 401 followed by 862 starts a
		// grouping-set list read by qcpigsg, allowed only at top level since inGS turns it off;
		// otherwise the word is read as a plain expression.
		int firstToken = curToken;

		if (firstToken == 824 || firstToken == 266 ||
				(firstToken == 401 && !inGS))
		{
			// ROLLUP, CUBE or GROUPING may also be plain column names

			boolean isCol = true;

			Context context = save_context();
			skipToken();
			switch (firstToken)
			{
			case 266:
			case 354:
			case 824:
				if (curToken == 80)
					isCol = false;
			case 401:
				if (curToken == 862)
					isCol = false;
				break;
			}
			restore_context(context);

			if (!isCol)
			{
				if (firstToken == 401)
				{
					skipToken();
					nextToken(862);
					groupSetTerm = qcpigsg();
				} else
					groupSetTerm = qcpigrc();
			} else
			{
				groupSetTerm = qcpignc();
			}
		} else
		{
			// A term starting with 80 is first tried as one expression under the exception
			// handler; if that throws, the context is restored and qcpigcc(true) reads it as a
			// parenthesized list, which may also be empty.
			if (curToken == 80)
			{
				Context context = save_context();
				try
				{
					begin_exception_handler();
					groupSetTerm = qcpignc();
					end_exception_handler();
				} catch (Exception e)
				{
					restore_context(context);
					groupSetTerm = qcpigcc(true);
				}
			} else
			{
				groupSetTerm = qcpignc();
			}
		}

		return groupSetTerm;
	}

	/**
	 * Kind 3 holds terms read by qcpigst_term with inGS true, so a nested 401 is read as a plain
	 * expression.
	 */
	private SqlOpndef qcpigsg()
	{
		SqlGbydef groupingSet = qcopCreateGby(3);

		ArrayList terms = new ArrayList();

		nextToken(80);
		do
		{
			terms.add(qcpigst_term(true));
		}
		while (optionalToken(70));
		nextToken(92);

		groupingSet.groupBySetTerms = (SqlOpndef[]) terms.toArray(new SqlOpndef[0]);
		return groupingSet;
	}

	/**
	 * Kind 1 for token 824 and kind 2 otherwise; each term is read by qcpigrc_term.
	 */
	private SqlOpndef qcpigrc()
	{
		SqlGbydef rollupCube = qcopCreateGby(curToken == 824 ?
				1 : 2);
		ArrayList terms = new ArrayList();

		skipToken();
		nextToken(80);
		do
		{
			terms.add(qcpigrc_term());
		}
		while (optionalToken(70));
		nextToken(92);

		rollupCube.groupBySetTerms = (SqlOpndef [])terms.toArray(new SqlOpndef[0]);
		return rollupCube;
	}

	/**
	 * Same trial as in qcpigst_term, but the fallback passes false, so empty parentheses are not
	 * accepted inside these lists.
	 */
	private SqlOpndef qcpigrc_term()
	{
		SqlOpndef result = null;

		if (curToken == 80)
		{
			Context context = save_context();
			try
			{
				begin_exception_handler();
				result = qcpignc();
				end_exception_handler();
			} catch (Exception e) {
				restore_context(context);
				result = qcpigcc(false);
			}
		} else
			result = qcpignc();

		return result;
	}

	/**
	 * Empty parentheses give a kind-4 SqlGbydef when gtAllowed; otherwise the items form a kind-0
	 * SqlGbydef. An item of 824 or 266 followed by 80 is error 28; when 80 does not follow, the
	 * context is restored and the word is read as a column.
	 */
	private SqlOpndef qcpigcc(boolean gtAllowed)
	{
		nextToken(80);

		if (gtAllowed && optionalToken(92))
			return qcopCreateGby(4);

		ArrayList cc = new ArrayList();
		for (;;)
		{
			Context context = save_context();
			if (optionalToken(824, 266))
			{
				if (curToken == 80)
					error(28);
				restore_context(context);
			}

			cc.add(qcpignc());
			if (!optionalToken(70))
				break;
		}

		nextToken(92);

		SqlGbydef result = qcopCreateGby(0);
		result.groupBySetTerms = (SqlOpndef [])cc.toArray(new SqlOpndef[0]);
		return result;
	}

	/**
	 * Parses one expression and takes it straight off the stack, so the stack depth is unchanged.
	 */
	private SqlOpndef qcpignc()
	{
		qcpiaex();
		return qcpipop();
	}

	private void qcpimc_index_maint_clause()
	{
		skipToken();

		if (optionalToken(397))
			optionalToken(392);

		nextToken(433);
	}

	// Process source and destination names for MERGE statement
	// dest - true if destination table
	// aflags - true if we are allowed to alias table
	private void qcpiupstnm(boolean dest, boolean aflags)
	{
		// Destination tables use atype 544 and sources 1103, so only a source may take the 678
		// modifier in qcpiParseTabModifier. With aflags false, 75499587 (0x4800843) and 92276803
		// (0x5800843) lack bit 0x100, so no alias is read.
		if (dest)
		{
			if (aflags)
				qcpitnm(75499843, 544);
			else
				qcpitnm(75499587, 544);
		} else
		{
			if (aflags)
				qcpitnm(92277059, 1103);
			else
				qcpitnm(92276803, 1103);
		}
	}

	// MERGE insert clause
	private void qcpiupsInsert()
	{
		// INSERT
		nextToken(1077);

		// As in qcpiins, token 80 followed by an identifier opens a column list; without that
		// list, a VALUES list must follow.
		boolean iscols = true;
		if (optionalToken(80))
		{
			iscols = idn(curToken);
			if (iscols)
			{
				do
				{
					qcpicnm(0);
				}
				while (optionalToken(70));

				nextToken(92);
			} else
			{
				qcpiidn();
			}
		}

		if (iscols)
		{
			// Values clause
			if (curToken != 1116)
				nextToken(1116);
			qcpiiva();
		}

		// WHERE clause
		if (optionalToken(1120))
			qcpilcl0();
	}

	// MERGE update clause
	private void qcpiupsUpdate()
	{
		// UPDATE
		nextToken(1115);

		// SET
		nextToken(1104);

		// Each SET item is a column, token 74, and an expression or a bare 1060; optional 1120 and
		// 1061 1120 conditions follow.
		do
		{
			qcpicwm();
			nextToken(74);

			if (curToken == 1060)
				skipToken();
			else
				qcpiaex();
		}
		while (optionalToken(70));

		if (optionalToken(1120))
			qcpilcl0();
		if (optionalToken(1061))
		{
			nextToken(1120);
			qcpilcl0();
		}
	}

	// Process MERGE statement
	protected final void qcpiups()
	{
		// ctxoct 189 makes qcpitals treat 1018 after the target as the start of the source unless
		// another 1018 follows; a token 80 in place of the target is error 29. Each of the two
		// WHEN branches appears at most once, in either order.
		ctxoct = 189;

		// MERGE
		nextToken(544);
		nextToken(1079);

		if (curToken == 80)
			error(29);

		// Target table
		qcpiupstnm(true, true);
		nextToken(1018);

		// Source table
		qcpiupstnm(false, true);
		optionalToken(854);
		nextToken(1092); // ON clause
		nextToken(80);
		qcpilcl0(); // Condition
		nextToken(92);

		// Process merge insert and update clauses
		// WHEN
		nextToken(1029);

		// NOT MATCHED
		if (optionalToken(1087))
		{
			nextToken(528); // MATCHED
			nextToken(1110); // THEN
			qcpiupsInsert();

			if (optionalToken(1029))
			{
				nextToken(528); // MATCHED
				nextToken(1110); // THEN
				qcpiupsUpdate();
			}
		} else
		{
			nextToken(528); // MATCHED
			nextToken(1110); // THEN
			qcpiupsUpdate();

			if (optionalToken(1029))
			{
				nextToken(1087); // NOT
				nextToken(528); // MATCHED
				nextToken(1110); // THEN
				qcpiupsInsert();
			}
		}
	}

}
