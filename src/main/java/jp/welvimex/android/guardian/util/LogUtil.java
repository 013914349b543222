/*
 * Wraps android.util.Log so that every message passes one priority filter set by Config.LOG_LEVEL.
 * The short methods pick a priority, the stack-trace dumps print an exception and each of its
 * causes line by line, and the memory and caller helpers log at verbose priority. All output goes
 * through println.
 */
package jp.welvimex.android.guardian.util;

import android.util.Log;

public final class LogUtil {
	
	public static final void println(int logLevel, String tag, String msg) {
		
		// A message is written only when its priority is at least Config.LOG_LEVEL; a lower
		// priority is dropped silently.
		if (logLevel >= Config.LOG_LEVEL) {
			Log.println(logLevel, tag, msg);
		}
	};
	
	public static final void d(String tag, String msg) {
		// d() passes Log.ERROR, the same priority as e().
		println(Log.ERROR, tag, msg);
	}
	
	public static final void e(String tag, String msg) {
		println(Log.ERROR, tag, msg);
	}
	
	public static final void i(String tag, String msg) {
		println(Log.INFO, tag, msg);
	}
	
	public static final void v(String tag, String msg) {
		println(Log.VERBOSE, tag, msg);
	}
	
	public static final void w(String tag, String msg) {
		println(Log.WARN, tag, msg);
	}
	
	/**
	 * スタックトレースをデバッグ用として出力する
	 * 
	 * @param tag
	 * @param throwable
	 */
	public static final void dumpStackTrace(final int priority, final String tag, final Throwable throwable) {
		
		Throwable t = throwable;
		// The loop prints the throwable, then its cause, and so on until getCause() returns null;
		// a null argument logs one notice line instead.
		while (true) {
			
			if (t == null) {
				println(priority, tag, "dumpStacktrace exception object is null");
				return;
			}
			
			println(priority, tag, t.toString());
			StackTraceElement[] elements = t.getStackTrace();
			for (StackTraceElement element : elements) {
				println(priority, tag, element.toString());
			}
			
			t = t.getCause();
			if (t == null) {
				return;
			}
		}
	}
	
	/**
	 * "stacktrace" の "error" レベルでのデバッグ用としての出力
	 * @param tag ログ出力時のTag
	 * @param throwable 例外クラス
	 */
	public static final void dumpStackTrace(String tag, final Throwable throwable) {
		dumpStackTrace(Log.ERROR, tag, throwable);
	}
	
	public static final void showMemoryUsage(String tag) {
		
		Runtime runtime = Runtime.getRuntime();
		long total = runtime.totalMemory();
		// Used memory is the heap the runtime has taken minus its free part; the KB figures divide
		// by 1000, e.g. 2048000 bytes shows as 2048KB.
		long used = total - runtime.freeMemory();
		v(tag, String.format("Memory usage = %dKB / %dKB (%d / %d)", used / 1000, total / 1000, used, total));
	}
	
	public static final void mark() {
		
		Exception e = new Exception();
		StackTraceElement[] stackTrace = e.getStackTrace();
		
		if (stackTrace != null && stackTrace.length > 1) {
			// Index 0 is mark() itself, so index 1 is the method that called it.
			StackTraceElement element = stackTrace[1];
			String[] divClasses = element.getClassName().split("\\.");
			String className = "Unknown";
			if (divClasses.length > 0) {
				// Only the part after the last dot is kept, so "a.b.Foo" is logged as "Foo".
				className = divClasses[divClasses.length - 1];
			}
			v("Guardian", String.format("##Called## %s#%s", className, element.getMethodName()));
		} else {
			v("Guardian", "Could not get stacktrace.");
		}
	}
}
