/*
 * Keeps the application version in one instance created when the class loads, starting at "0.0.0"
 * with all numbers zero. The load methods read properties from the class path through the thread's
 * context class loader or from a file, then pass them to loadFromProperties. Errors are swallowed,
 * so a missing or broken source leaves the earlier values in place.
 */
package com.welvibex.utcsclient.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;

/**
 * @pattern Singleton
 */
public final class VersionInfo {
	
	private static final VersionInfo instance;
	
	private static final DateFormat buildDateFormat =
		new SimpleDateFormat("EEE MMM d hh:mm:ss z yyyy", Locale.ENGLISH);
	
	private String version;
	private int major;
	private int minor;
	private int build;
	
	static {
		instance = new VersionInfo();
	}
	
	public static VersionInfo getInstance() {
		return(instance);
	}
	
	private VersionInfo() {
		super();
		this.version = "0.0.0";
		this.major = 0;
		this.minor = 0;
		this.build = 0;
	}
	
	public void loadFromResource(String resourceName) {
		Properties props = new Properties();
		
		try {
			InputStream is = Thread.currentThread()
					.getContextClassLoader().getResourceAsStream(resourceName);
			// A missing resource still reaches loadFromProperties with empty properties, which
			// changes nothing.
			if (is != null) {
				props.load(is);
			}
			loadFromProperties(props);
		} catch (IOException e) {
			// ignore
		}
	}
	
	public void loadFromFile(File file) {
		FileInputStream is = null;
		try {
			try {
				is = new FileInputStream(file);
				Properties props = new Properties();
				props.load(is);
				loadFromProperties(props);				
			} finally {
				if (is != null) is.close();
			}
		} catch (Exception e) {
			// ignore
		}
	}
	
	/**
	 * Major 2, minor 5, build 13 and build.type "-rc" give the version "2.5.13-rc"; without
	 * build.type nothing is appended.
	 */
	public void loadFromProperties(Properties props) {
		String majStr = props.getProperty("application.version.major");
		String minStr = props.getProperty("application.version.minor");
		String bldStr = props.getProperty("application.version.build");
		String bldTypStr = props.getProperty("build.type", "");
		
		// A missing or non-numeric key makes parseInt throw; numbers parsed before the failure
		// keep their new values, while version stays unchanged.
		try {
			this.major = Integer.parseInt(majStr);
			this.minor = Integer.parseInt(minStr);
			this.build = Integer.parseInt(bldStr);
			
			this.version = majStr + "." + minStr + "." + bldStr + bldTypStr;
		} catch (Throwable th) {
			// ignore
		}
	}
	
	public int getBuild() {
		return(build);
	}
	
	public int getMajor() {
		return(major);
	}
	
	public int getMinor() {
		return(minor);
	}
	
	public String getVersion() {
		return(version);
	}
	
}
