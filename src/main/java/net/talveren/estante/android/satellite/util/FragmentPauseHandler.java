/*
 * Extends the pausable handler with a stack of fragment tags, so a screen can record which content
 * fragment it put up last and read that record back. setCurrentFragmentTag starts the stack over
 * with a single tag, pushCurrentFragmentTag and popCurrentFragmentTag grow and shrink it, and
 * getCurrentFragmentTag reads the top or returns null when the stack is empty. The stack can be
 * copied out as a list and rebuilt from one in the same bottom-to-top order. The Activity and
 * SatelliteInterface are supplied through setters rather than the constructor.
 */
package net.talveren.estante.android.satellite.util;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import net.talveren.estante.android.satellite.SatelliteInterface;

/**
 * フラグメント表示を行うPauseHandlerクラス
 */
public abstract class FragmentPauseHandler extends PauseHandler {
	/** export key */
	public static final String	KEY_CLASS				= "class";
	/** export key */
	public static final String	KEY_ARGS				= "args";
	/** fragment tag */
	public static final String	KEY_TAG					= "tag";

	/** 定数（OKダイアログを表示） */
	public static final int		MSG_SHOW_OK_DIALOG		= 1;
	/** 定数（はい・いいえダイアログを表示） */
	public static final int		MSG_SHOW_YESNO_DIALOG	= 2;
	/** 定数（Fragmentを置き換え） */
	public static final int		MSG_SET_FRAGMENT		= 3;
	/** 定数（ログインボーナスダイアログを表示） */
	public static final int		MSG_SHOW_LOGIN_BONUS_DIALOG = 4;
	/** 定数（Fragmentを置き換え+BackStack） */
	public static final int		MSG_PUSH_FRAGMENT		= 5;
	/** 定数（backStackからFragmentを復帰） */
	public static final int		MSG_POP_FRAGMENT		= 6;
	/** 定数（現在のFragmentを復帰） */
	public static final int		MSG_RESTORE_FRAGMENT	= 7;
	/** 定数（複数項目選択ダイアログを表示） */
	public static final int		MSG_SHOW_LIST_DIALOG	= 8;


	/** Fragmentを操作するActivityへのSatelliteInterface */
	protected SatelliteInterface													mSatelliteInterface;
	/** コンテキスト */
	protected FragmentActivity									mActivity;

	/** 現在表示しているFragmentのタグ情報 */
	protected Stack<String>										mCurrentFragmentTagStack				= new Stack<String>();

	/**
	 * SatelliteInterfaceを設定します.
	 *
	 * @param manInterface
	 *            SatelliteInterfaceのインスタンス
	 */
	public void setSatelliteInterface(SatelliteInterface manInterface) {
		mSatelliteInterface = manInterface;
	}

	/**
	 * 操作対象Activityを設定します.
	 *
	 * @param activity
	 *            操作対象Activityのインスタンス
	 */
	public void setActivity(FragmentActivity activity) {
		mActivity = activity;
	}

	/**
	 * このハンドラーインスタンスで最後に置き換えたコンテンツ用Fragmentのタグ情報を取得します.
	 * @return このハンドラーインスタンスで最後に置き換えたFragmentのタグ情報
	 */
	public String getCurrentFragmentTag() {
		if (!mCurrentFragmentTagStack.isEmpty()) {
			return mCurrentFragmentTagStack.peek();
		} else {
			return null;
		}
	}
	/**
	 * このハンドラーインスタンスで最後に置き換えたコンテンツ用Fragmentのタグ情報を設定します.
	 * @param tag このハンドラーインスタンスで最後に置き換えたFragmentのタグ情報
	 */
	public void setCurrentFragmentTag(String tag) {
		// Earlier tags are dropped, so afterwards the stack holds exactly this one tag, and a
		// following popCurrentFragmentTag returns it and leaves the stack empty.
		if (!mCurrentFragmentTagStack.isEmpty()) {
			mCurrentFragmentTagStack.clear();
		}
		mCurrentFragmentTagStack.push(tag);
	}
	
	/**
	 * Adds a tag on top without clearing, so getCurrentFragmentTag reports it until it is popped,
	 * after which the tag below becomes current again.
	 */
	public void pushCurrentFragmentTag(String tag) {
		mCurrentFragmentTagStack.push(tag);
	}

	/**
	 * Returns null on an empty stack instead of letting Stack.pop throw EmptyStackException.
	 */
	public String popCurrentFragmentTag() {
		if (!mCurrentFragmentTagStack.isEmpty()) {
			return mCurrentFragmentTagStack.pop();
		} else {
			return null;
		}
	}
	
	/**
	 * Copies the stack bottom-first: after pushing A then B the list is [A, B], and changing the
	 * returned list does not touch the stack.
	 */
	public ArrayList<String> getCurrentFragmentTagStack() {
		ArrayList<String> stack = new ArrayList<String>();
		for (int i = 0; i < mCurrentFragmentTagStack.size(); i++) {
			stack.add(mCurrentFragmentTagStack.get(i));
		}
		return stack;
	}
	
	public void setCurrentFragmentTagStack(List<String> stack) {
		if (!mCurrentFragmentTagStack.isEmpty()) {
			mCurrentFragmentTagStack.clear();
		}
		// Pushing in list order makes the last element the top, so passing back a list from
		// getCurrentFragmentTagStack restores the same current tag.
		for (String tag : stack){
			mCurrentFragmentTagStack.push(tag);
		}
	}
}
