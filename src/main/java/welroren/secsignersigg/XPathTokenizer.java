package welroren.secsignersigg;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Splits an XPath 1.0 expression into the tokens that XPathParser works on: operators, literal
 * tokens such as "(", "@" or "::", string literals, numbers, axis names, node type tests, function
 * names, variable references and name tests.
 */
class XPathTokenizer {

	private XPathTokenizer() {
	}

	/**
	 * Tokenizes the expression.
	 * @return the tokens in source order.
	 * @throws ParseException if the expression contains a character that starts no token.
	 */
	public static Markup[] tokenize(String xPath) throws ParseException {
		ArrayList<Markup> tokens = new ArrayList<Markup>();
		int len = xPath.length();
		int i = 0;
		while (i < len) {
			char c = xPath.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			}
			if (c == '\'' || c == '"') {
				int end = xPath.indexOf(c, i + 1);
				// The literal must close with the same kind of quote it opened with; the other
				// kind may appear inside, as in "it's".
				if (0 > end) throw new ParseException("Unterminated literal in XPath " + xPath, i);
				tokens.add(new LiteralExpr(xPath.substring(i, end + 1)));
				i = end + 1;
			} else if (Character.isDigit(c) || (c == '.' && i + 1 < len && Character.isDigit(xPath.charAt(i + 1)))) {
				// A '.' starts a number only when a digit follows, so ".5" gives an integer part
				// "" and a fraction "5", while a lone "." stays the context node; "12." gives "12"
				// and an empty fraction.
				int start = i;
				while (i < len && Character.isDigit(xPath.charAt(i))) i++;
				String p1 = xPath.substring(start, i);
				if (i < len && xPath.charAt(i) == '.') {
					start = ++i;
					while (i < len && Character.isDigit(xPath.charAt(i))) i++;
					tokens.add(new NumberExpr(p1, xPath.substring(start, i)));
				} else {
					tokens.add(new NumberExpr(p1));
				}
			} else if (xPath.startsWith("..", i)) {
				// This is tested before the single-character branch so that ".." is not split into
				// two '.' tokens.
				tokens.add(new LiteralToken(".."));
				i += 2;
			} else if (xPath.startsWith("::", i)) {
				tokens.add(new LiteralToken("::"));
				i += 2;
			} else if (c == '.' || c == '@' || c == '(' || c == ')' || c == '[' || c == ']' || c == ',') {
				tokens.add(new LiteralToken(String.valueOf(c)));
				i++;
			} else if (c == '*') {
				// '*' is multiplication only after an operand, as in "a * b"; after "::", "@", "("
				// and the like it is the any-element name test, as in "child::*".
				if (isOperatorContext(tokens)) tokens.add(new Operator(11, "*"));
				else tokens.add(new ElementNameTest());
				i++;
			} else if (c == '$') {
				int end = scanName(xPath, i + 1);
				// A '$' must be followed by at least one name character.
				if (end == i + 1) throw new ParseException("Variable without name in XPath " + xPath, i);
				tokens.add(new RootExpr());
				i = end;
			} else if ("/|+-=!<>".indexOf(c) >= 0) {
				Operator op = Operator.parseOperator(xPath.substring(i), 0);
				if (null == op) throw new ParseException("Unknown operator in XPath " + xPath, i);
				tokens.add(op);
				// The position moves on by the length of the operator that was recognized.
				i += op.length();
			} else if (isNameStart(c)) {
				int end = scanName(xPath, i);
				String name = xPath.substring(i, end);
				// A name after an operand must be an operator name; only "and", "or", "mod" and
				// "div" qualify, and anything else is rejected.
				if (isOperatorContext(tokens)) {
					Operator op = null;
					if (name.equals("and")) op = new Operator(12, name);
					else if (name.equals("or")) op = new Operator(13, name);
					else if (name.equals("mod")) op = new Operator(14, name);
					else if (name.equals("div")) op = new Operator(15, name);
					if (null == op) throw new ParseException("Operator expected instead of " + name + " in XPath " + xPath, i);
					tokens.add(op);
					i = end;
					continue;
				}
				// a qualified name or prefix:*
				String prefix = null;
				boolean anyLocal = false;
				// The second character is checked so that an axis such as "child::x" is not read
				// as the prefix "child" with an empty local name.
				if (end + 1 < len && xPath.charAt(end) == ':' && xPath.charAt(end + 1) != ':') {
					if (xPath.charAt(end + 1) == '*') {
						prefix = name;
						anyLocal = true;
						end += 2;
					} else if (isNameStart(xPath.charAt(end + 1))) {
						prefix = name;
						int end2 = scanName(xPath, end + 1);
						name = xPath.substring(end + 1, end2);
						end = end2;
					}
				}
				// White space is skipped before looking ahead, so "child ::x" and "count (x)" are
				// classified like their compact forms.
				int next = end;
				while (next < len && Character.isWhitespace(xPath.charAt(next))) next++;
				boolean beforeAxis = xPath.startsWith("::", next);
				boolean beforeBracket = next < len && xPath.charAt(next) == '(';
				if (anyLocal) {
					// the test counts as three tokens: prefix, ':' and '*'
					tokens.add(new ElementNameTest(nameTest(prefix)));
					tokens.add(new LiteralToken(":"));
					tokens.add(new LiteralToken("*"));
				} else if (beforeAxis && null == prefix) {
					tokens.add(new AxisSpecifier(name));
				} else if (beforeBracket && null == prefix && (name.equals("comment") || name.equals("text")
						|| name.equals("processing-instruction") || name.equals("node"))) {
					tokens.add(new NodeTest(name));
				} else if (beforeBracket) {
					FunctionName function = new FunctionName();
					function.addChild(new LiteralToken(null == prefix ? name : prefix + ":" + name));
					tokens.add(function);
				} else if (null == prefix) {
					tokens.add(new ElementNameTest(new QName(nameTest(name))));
				} else {
					tokens.add(new ElementNameTest(new QName(nameTest(prefix), nameTest(name))));
				}
				i = end;
			} else {
				throw new ParseException("Unexpected character '" + c + "' in XPath " + xPath, i);
			}
		}
		return tokens.toArray(new Markup[tokens.size()]);
	}

	/**
	 * A '*' or a name is an operator if a token precedes it that is not '@', '::', '(', '[', ','
	 * or an operator.
	 */
	private static final boolean isOperatorContext(ArrayList<Markup> tokens) {
		// At the start of the expression there is no operand, so '*' or a name cannot be an
		// operator.
		if (tokens.isEmpty()) return false;
		Markup last = tokens.get(tokens.size() - 1);
		// After an operator an operand must follow.
		if (last instanceof Operator) return false;
		if (last instanceof LiteralToken) {
			String text = ((LiteralToken)last).getText();
			return !(text.equals("@") || text.equals("::") || text.equals("(") || text.equals("[") || text.equals(","));
		}
		// Any other token, such as a name test, number, literal, ')' or ']', closes an operand.
		return true;
	}

	private static final NameTest nameTest(String name) {
		NameTest test = new NameTest();
		test.addChild(new LiteralToken(name));
		return test;
	}

	private static final boolean isNameStart(char c) {
		// Digits, '-' and '.' may continue a name but cannot start one.
		return Character.isLetter(c) || c == '_';
	}

	/** Returns the index after the NCName that starts at start. */
	private static final int scanName(String s, int start) {
		int i = start;
		while (i < s.length()) {
			char c = s.charAt(i);
			// ':' is not accepted here, so a qualified name stops at the colon and the caller
			// joins prefix and local name.
			if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') i++;
			else break;
		}
		return i;
	}
}
