// Stand-in for the maker's SyntaxHelper library: what an argument of a sub-command completes to.
package me.alvavex.syntaxhelper.tabcompletion;

public enum Field {
	/** One of the values given at registration. */
	DEFINED_VALUE,
	/** The name of an online player. */
	PLAYER
}
