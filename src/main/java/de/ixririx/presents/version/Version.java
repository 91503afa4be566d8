/*
 * Holds a version number of two or three dotted parts with an optional beta part, parsed by
 * fromString and printed back by toString. Each absent part is stored as -1, and a value with all
 * fields -1 counts as invalid. Ordering puts invalid versions first, then compares major, minor,
 * version and beta in turn.
 */
package de.ixririx.presents.version;

import java.util.Comparator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class Version implements Comparable<Version> {
	
	public static final Comparator<Version> VERSION_COMPARATOR = (v1, v2) -> v1.compareTo(v2);
	
	/**
	 * Sentinel with every field -1; isInvalid matches any instance equal to it, not just this
	 * reference.
	 */
	public static final Version INVALID = new Version(-1, -1, -1, -1);
	
	private final int major, minor, version, beta;
	
	private Version(int major, int minor, int version, int beta) {
		this.major = major;
		this.minor = minor;
		this.version = version;
		this.beta = beta;
	}
	
	@Override
	public final String toString() {
		if(isInvalid()) {
			return "{Invalid Version}";
		}
		// A beta is printed only together with a third part; with version -1 the result is just
		// major.minor.
		if(version != -1) {
			if(beta != -1) {
				return major + "." + minor + "." + version + "_b" + beta;
			}else{
				return major + "." + minor + "." + version;
			}
		}else{
			return major + "." + minor;
		}
	}
	
	@Override
	public final int compareTo(Version v) {
		// Invalid versions sort below every valid one; two invalid ones reach equals and compare
		// as 0.
		if(isInvalid() && !v.isInvalid()) {
			return -1;
		}
		if(!isInvalid() && v.isInvalid()) {
			return 1;
		}
		if(equals(v)) {
			return 0;
		}
		// Absent parts are -1, so 1.2 sorts before 1.2.0, and 1.2.3 sorts before 1.2.3_b1.
		if(v.major > major) {
			return -1;
		}
		if(v.major < major) {
			return 1;
		}
		if(v.minor > minor) {
			return -1;
		}
		if(v.minor < minor) {
			return 1;
		}
		if(v.version > version) {
			return -1;
		}
		if(v.version < version) {
			return 1;
		}
		if(v.beta > beta) {
			return -1;
		}
		if(v.beta < beta) {
			return 1;
		}
		return 0;
	}
	
	@Override
	public final boolean equals(Object o) {
		if(!(o instanceof Version)) {
			return false;
		}
		Version v = (Version)o;
		if(v.major == major && v.minor == minor && v.version == version && v.beta == beta) {
			return true;
		}
		return false;
	}
	
	public final boolean isInvalid() {
		if((this == INVALID) || equals(INVALID)) {
			return true;
		}
		return false;
	}
	
	public final boolean hasVersion() {
		if(version != -1) {
			return true;
		}
		return false;
	}
	
	public final boolean isBeta() {
		if(beta != -1) {
			return true;
		}
		return false;
	}
	
	public final int getMajor() {
		return major;
	}
	
	public final int getMinor() {
		return minor;
	}
	
	public final int getVersion() {
		return version;
	}
	
	public final int getBeta() {
		return beta;
	}
	
	public static final Version fromString(String str) {
		StringTokenizer toke = new StringTokenizer(str, ".");
		try {
			int major = Integer.parseInt(toke.nextToken());
			int minor = Integer.parseInt(toke.nextToken());
			if(!toke.hasMoreTokens()) {
				return new Version(major, minor, -1, -1);
			}
			String s = toke.nextToken();
			if(s.toLowerCase().contains("_b")) {
				// '_' and 'b' each act as single-character delimiters, so "3_b4" yields the tokens
				// "3" and "4".
				StringTokenizer toke1 = new StringTokenizer(s, "_b");
				int version = Integer.parseInt(toke1.nextToken());
				int beta = Integer.parseInt(toke1.nextToken());
				return new Version(major, minor, version, beta);
			}else{
				int version = Integer.parseInt(s);
				return new Version(major, minor, version, -1);
			}
		} catch (NoSuchElementException | NumberFormatException e) {
			throw new IllegalArgumentException("malformed version string", e);
		}
	}

}
