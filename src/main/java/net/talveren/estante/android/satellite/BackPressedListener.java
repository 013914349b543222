package net.talveren.estante.android.satellite;

/**
 * バックキー押下をFragmentに伝えるためのリスナー.
 */
public interface BackPressedListener {
	/**
	 * @return true: バックキーを処理した false: 処理していない(ホストが通常の処理をする)
	 */
	boolean onBackPressed();
}
