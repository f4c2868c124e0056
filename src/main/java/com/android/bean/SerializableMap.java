/*
 * A Serializable holder for a String-to-String HashMap, so that the whole map can travel as one
 * Intent extra and be read back with getMapS.
 */
package com.android.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 用 Intent 传递 HashMap<String, String>
 */
public class SerializableMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> mapS;

	public HashMap<String, String> getMapS() {
		return mapS;
	}

	public void setMapS(HashMap<String, String> mapS) {
		this.mapS = mapS;
	}
}
