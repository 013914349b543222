/*
 * Contract for reading a contents package by entry name. open prepares the source at a path with
 * extra Serializable arguments and reports missing files, unzip, DRM and other failures as checked
 * exceptions. The entry methods give a stream, full bytes, size or presence for a named entry,
 * while close and isClosed end and report the session.
 */
package jp.welvimex.android.chogazo.viewer.content;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;

import jp.welvimex.android.chogazo.viewer.exception.ContentsOtherException;
import jp.welvimex.android.chogazo.viewer.exception.ContentsUnzipException;
import jp.welvimex.android.chogazo.viewer.exception.DrmException;
import jp.welvimex.android.chogazo.viewer.exception.UnexpectedException;

public interface ContentsReader
{
	public abstract void open(Context context, String path, Serializable args)
		throws FileNotFoundException, ContentsOtherException, ContentsUnzipException, DrmException, UnexpectedException;

	public abstract void close();

	public abstract boolean isClosed();

	public abstract String getPath();

	public abstract InputStream getInputStream(String entryName);

	public abstract byte[] getFileContents(String entryName);

	public abstract long getFileSize(String entryName);

	public abstract boolean hasFile(String entryName);
}
