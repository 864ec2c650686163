/*
 * Holds the outcome of a storage lookup: whether the folder is on external storage, and its path,
 * which stays null until set.
 */
package com.solleza.fathersdaygiftmaker.util;

public class FindExternalStorageResult {
	private boolean isExternalStorage = false;
	private String path = null;
	public boolean isExternalStorage() {
		return isExternalStorage;
	}
	public void setExternalStorage(boolean isExternalStorage) {
		this.isExternalStorage = isExternalStorage;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
