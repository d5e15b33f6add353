/*
 * Keeps a shared library jar in ./plugins/shared_libs/ current and exposes it through a class
 * loader. All the work happens in the constructor. It reads the latest version for the library's
 * name from a remote page and compares it with the name="version" entry in versions.txt. When the
 * latest version is known, it deletes a stale jar. It then resolves a download link in two hops, a
 * links page and then a download page, fetches the jar over HTTPS and rewrites the version entry.
 * Each step reports through log, and IO failures are printed and turned into null or false instead
 * of being thrown.
 */
package me.alvavex.crafter.library;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;

public class LibraryLoader {
	
	/**
	 * Shared by every library name, so several jars and one versions.txt sit side by side here.
	 */
	private final String LIBRARIES_PATH = "./plugins/shared_libs/", discord_support_server = "https://support.example/discord";
	private final String version_file_name = "versions.txt";
	private final String current_versions_url = "https://docs.example/document/versions/edit";
	private final String current_links_url = "https://docs.example/document/links/edit";
	
	/**
	 * Binary names of the classes in the jar, filled by listClasses at the end of the constructor.
	 */
	private List<String> classes = new ArrayList<String>();
	
	private Logger logger;
	
	private String name;
	private File libraryFile, versionFile;
	private ClassLoader loader;
	
	private ILibraryLoader listener;
	
	public LibraryLoader(String name, Logger logger, ClassLoader loader) {
		this(name, logger, loader, null);
	}
	
	public LibraryLoader(String name, Logger logger, ClassLoader loader, ILibraryLoader listener) {
		this.listener = listener;
		this.name = name;
		this.logger = logger;
		this.loader = loader;
		this.libraryFile = new File(LIBRARIES_PATH + this.name + ".jar");
		// Stays false unless versions.txt has an entry for this name equal to the remote version;
		// when the remote version could not be fetched it therefore stays false.
		boolean up_to_date = false;
		String currentVersion = findCurrentVersion();
		log(Level.INFO, "Checking library " + this.name + "...");
		this.versionFile = new File(LIBRARIES_PATH + version_file_name);
		if(libraryFile.exists()) {
			if(!this.versionFile.exists()) {
				log(Level.INFO, "Version file not found !");
			} else {
				try {
					BufferedReader reader = new BufferedReader(new FileReader(this.versionFile));
					String line;
					while((line = reader.readLine()) != null) {
						if(line.startsWith(this.name + "=")) {
							// Takes the text between the first and last quote, so the entry
							// lib="1.2" gives 1.2.
							String version = line.substring(line.indexOf("\"") + 1, line.lastIndexOf("\""));
							if(version.equals(currentVersion)) {
								up_to_date = true;
							} else {
								log(Level.INFO, "Library is not up to date !");
							}
							break;
						}
					}
					reader.close();
					
					// line is null only when the loop ran to the end without breaking, meaning no
					// entry for this name was found.
					if(line == null) {
						log(Level.INFO, "Library not found in version file !");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Without the current version (no connection) the library in place is kept
			if(!up_to_date && currentVersion != null) {
				libraryFile.delete();
			}
		} else {
			log(Level.INFO, "Library not found !");
		}
		if(!up_to_date) {
			log(Level.INFO, "Starting download...");
			File path = new File(LIBRARIES_PATH);
			path.mkdirs();
			String downloadLink = findDownloadLink();
			// A missing link or a failed download returns early, which skips the version write and
			// listClasses, so classes stays empty.
			if(downloadLink == null || !downloadLibrary(downloadLink)) {
				return;
			}
			log(Level.INFO, "Writing library version...");
			try {
				if(!this.versionFile.exists()) {
					this.versionFile.createNewFile();
				}
				// Keep the entries of the other libraries and rewrite this library's entry
				BufferedReader reader = new BufferedReader(new FileReader(this.versionFile));
				List<String> lines = new ArrayList<String>();
				String line;
				while((line = reader.readLine()) != null) {
					if(!line.startsWith(this.name + "=")) {
						lines.add(line);
					}
				}
				reader.close();
				BufferedWriter writer = new BufferedWriter(new FileWriter(this.versionFile));
				for(String l : lines) {
					writer.write(l + System.lineSeparator());
				}
				// Written without a trailing separator; the next rewrite reads it back as a line
				// and adds the separator to each kept entry.
				writer.write(this.name + "=\"" + currentVersion + "\"");
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			log(Level.INFO, this.name + " library exists and is up to date !");
		}
		log(Level.INFO, "Loading library...");
		listClasses();
		log(Level.INFO, "Library loaded !");
	}

	/**
	 * Scans the versions page for the first line containing the name, turns &quot; into a quote
	 * and reads from two characters past the name up to the next quote, so lib="1.2" yields 1.2.
	 * Returns null when no line matches or the request fails.
	 */
	private String findCurrentVersion() {
		try {
			URL url = new URL(current_versions_url);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:54.0) Gecko/20100101 Firefox/74.0");
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			while((line = reader.readLine()) != null) {
				if(line.contains(name)) {
					line = line.replace("&quot;", "\"");
					String version = line.substring(line.indexOf(name) + name.length() + 2);
					version = version.substring(0, version.indexOf("\""));
					reader.close();
					return version;
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			log(Level.SEVERE, "An error occured while trying to download " + name + ".jar. Please make sure you have a stable internet connection and if it's the case, report that error to our Discord support server : \"" + discord_support_server + "\".");
		}
		return null;
	}

	/**
	 * Returns null when the links page gives no link, because new URL(null) throws
	 * MalformedURLException, an IOException. It also returns null when the page has no download
	 * button.
	 */
	private String findDownloadLink() {
		String downloadLink = null;
		try {
			URL url = new URL(findMediafireLink());
			// The page names the library's link, so it is only read over HTTPS too
			if(!url.getProtocol().equals("https")) throw new IOException("Not an HTTPS link : " + url);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:54.0) Gecko/20100101 Firefox/74.0");
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			boolean found = false;
			// The direct link is on the line following the download button
			while((line = reader.readLine()) != null) {
				if(found) {
					line = line.replace(" ", "");
					// After spaces are removed, the first six and last two characters are dropped;
					// a 30-character line yields characters 6 to 27.
					downloadLink = line.substring(6, line.length() - 2);
					break;
				}
				if(line.contains("aria-label=\"Download file\"")) {
					found = true;
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			log(Level.SEVERE, "An error occured while trying to download " + name + ".jar. Please make sure you have a stable internet connection and if it's the case, report that error to our Discord support server : \"" + discord_support_server + "\".");
		}
		return downloadLink;
	}

	/**
	 * Takes the second line that contains the name and replaces the escaped sequence with a plain
	 * quote. It reads from one character past the name up to that quote. Returns null if fewer
	 * than two lines match or the request fails.
	 */
	private String findMediafireLink() {
		try {
			URL url = new URL(current_links_url);
			HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
			connection.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:54.0) Gecko/20100101 Firefox/74.0");
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			boolean firstLine = true;
			// The first line containing the name is skipped, the link is on the second one
			while((line = reader.readLine()) != null) {
				if(line.contains(name)) {
					if(firstLine) {
						firstLine = false;
					} else {
						line = line.replace("\\u003d\\\"", "\"");
						String link = line.substring(line.indexOf(name) + name.length() + 1);
						link = link.substring(0, link.indexOf("\""));
						reader.close();
						return link;
					}
				}
			}
			reader.close();
		} catch (IOException e) {
			log(Level.SEVERE, "An error occured while trying to download " + name + ".jar. Please make sure you have a stable internet connection and if it's the case, report that error to our Discord support server : \"" + discord_support_server + "\".");
			e.printStackTrace();
		}
		return null;
	}

	private boolean downloadLibrary(String downloadLink) {
		try {
			URL url = new URL(downloadLink);
			// The library is run as code, so it is only fetched over HTTPS
			if(!url.getProtocol().equals("https")) throw new IOException("Not an HTTPS link : " + downloadLink);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:54.0) Gecko/20100101 Firefox/74.0");
			int contentLength = connection.getContentLength();
			InputStream reader = connection.getInputStream();
			FileOutputStream writer = new FileOutputStream(libraryFile);
			int downloaded = 0;
			byte[] buffer = new byte[2048];
			int length;
			while((length = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, length);
				downloaded += length;
				// Percentage of the declared length; with 4096 of 8192 bytes written it is 50.0,
				// and rounding progress*100 then dividing by 100.0 keeps two decimals, e.g. 33.333
				// becomes 33.33.
				double progress = downloaded * 100 / (contentLength * 1.0);
				log(Level.INFO, "Download status : " + (Math.round(progress * 100) / 100.0) + "%");
			}
			log(Level.INFO, "Successfully downloaded " + name + ".jar");
			writer.close();
			reader.close();
			return true;
		} catch (IOException e) {
			log(Level.SEVERE, "An error occured while trying to download " + name + ".jar. Please make sure you have a stable internet connection and if it's the case, report that error to our Discord support server : \"" + discord_support_server + "\".");
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Each message goes to the logger and then, if one was given, to the listener at the same
	 * level.
	 */
	private void log(Level level, String message) {
		logger.log(level, message);
		if(listener != null) {
			listener.onMessage(level, message);
		}
	}

	private void listClasses() {
		try {
			ZipInputStream zip = new ZipInputStream(new FileInputStream(libraryFile));
			for(ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()){
				if(!entry.isDirectory() && entry.getName().endsWith(".class")){
					// Zip entry names use '/', so a/b/C.class becomes the binary name a.b.C once
					// the suffix is cut.
					String className = entry.getName().replace('/', '.');
					classes.add(className.substring(0, className.length() - ".class".length()));
				}
			}
			zip.close();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call builds a new URLClassLoader over the jar with the given loader as parent, so the
	 * parent's classes stay visible. Classes loaded through two such loaders are distinct types.
	 * Returns null if the path cannot form a URL.
	 */
	public URLClassLoader getLibraryLoader() {
		try {
			return new URLClassLoader(new URL[] { libraryFile.toURI().toURL() }, loader);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
