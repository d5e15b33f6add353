// Stand-in for the maker's HighlightLibrary: what an UpdateChecker tells its plug-in.
package me.alvavex.highlight_library.update;

public interface UpdateCheckerListener {
	void onVersionFound(String version);

	void onVersionNotFound();

	void onGoogleConnectionFailure();

	void onUpdateServerConnectionFailure();
}
