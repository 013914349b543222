/*
 * Reads a whole asset into memory and decodes it with the charset named by the default_encode
 * string resource. Any IOException is logged instead of thrown.
 */
package net.talveren.estante.android.satellite.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.talveren.estante.android.satellite.R;

public class AssetUtil
{
    /**
     * アセットからテキストファイルを読み出し、文字列で返却する
     * @param context アセットにアクセスする為のコンテキスト
     * @param path アセットのパス
     * @return 指定したアセットの文字列、失敗時は空文字列
     */
    public static String getStringFromAsset(Context context, String path)
    {
        AssetManager am = context.getAssets();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Size of each read chunk only. The total size is not limited, because the
        // ByteArrayOutputStream grows as needed.
        byte[] buffer = new byte[65535];
        String result = "";

        InputStream in = null;
        int len;
        try
        {
            in = am.open(path);
            while ((len = in.read(buffer)) > 0)
            {
                // ベタ読み
                stream.write(buffer, 0, len);
            }
            stream.flush();
            // An unknown charset name raises UnsupportedEncodingException, which is an
            // IOException. It is logged, and result keeps its initial value.
            result = new String(stream.toByteArray(), context.getString(R.string.default_encode));
        }
        catch(IOException e)
        {
            LogUtil.e(e);
        }
        finally
        {
            try
            {
                stream.close();
                if (in != null)
                {
                    in.close();
                }
            }
            catch(IOException e)
            {
                LogUtil.e(e);
            }
        }
        return result;
    }
}
