/*
 * Loads the character list from a JSON asset and attaches drawable resources to entries whose id
 * and version match the character_list array resource. It then splits the entries in two: those
 * with an image become pick-up candidates and the rest feed the dropdown. getCharacterItems and
 * getCharacterDataByIndex share the dropdown order, so a selected dropdown position maps straight
 * to its data. getCharacterData searches the full list by id, and getRecommendedCharcterData draws
 * from the pick-up list.
 */
package net.talveren.estante.android.satellite.main;

import android.content.Context;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.search.CharacterData;
import net.talveren.estante.android.satellite.util.AssetJsonManager;

public class CharacterManager extends AssetJsonManager<CharacterData[]> {
    protected final static String ASSET_PATH = "json/CharacterList.json";//in asset dir
    //すすめるキャラクターは3人
    public static final int RECOMMEND_NUM = 3;
    private List<CharacterData> mPickUpData;
    private List<CharacterData> mDropdownData;

    public CharacterManager(Context context) {
        super(context, ASSET_PATH, CharacterData[].class);

        // Must run before the split below, because this call is what sets hasImage_res_id.
        setImageResourceId(R.array.character_list);

        mPickUpData = new ArrayList<CharacterData>();
        mDropdownData = new ArrayList<CharacterData>();
        for(CharacterData tmp : mJson) {
            if(tmp.hasImage_res_id) {
                mPickUpData.add(tmp);
            } else {
                mDropdownData.add(tmp);
            }
        }
    }

    /**
     * キャラクター情報を返す
     * @param characterId キャラクターID
     * @return 指定されたidに対応するキャラクターデータ
     */
    public CharacterData getCharacterData(int characterId) {
        CharacterData result = null;
        if(mJson != null) {
            for(CharacterData tmp : mJson) {
                if(tmp.id == characterId) {
                    result = tmp;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Indexes the dropdown list only, in the same order as getCharacterItems; an index out of
     * range returns null.
     */
    public CharacterData getCharacterDataByIndex(int index) {
        CharacterData result = null;
        if(mDropdownData != null) {
            if((index >= 0) && (index < mDropdownData.size())) {
                result = mDropdownData.get(index);
            }
        }
        return result;
    }

    /**
     * キャラクター一覧情報を返す
     * @return キャラクター表示名一覧
     */
    public String[] getCharacterItems() {
        String[] result = null;
        if(mDropdownData != null) {
            result = new String[mDropdownData.size()];
            for(int i = 0; i < mDropdownData.size(); i++) {
                result[i] = mDropdownData.get(i).display_name;
            }
        }
        return result;
    }

    /**
     * すすめるキャラクターとしておすすめするキャラクター情報を返す
     * @return 推薦するキャラクター情報最大3件
     */
    public List<CharacterData> getRecommendedCharcterData() {
        // Draws up to RECOMMEND_NUM distinct entries from a copy of the pick-up list and removes
        // each pick so it cannot repeat. Example: with 5 candidates at time 1003 ms, 1003 % 5 = 3
        // picks index 3 and leaves 4. Fewer than three candidates gives that many results, and
        // none gives an empty list.
        List<CharacterData> result = new ArrayList<CharacterData>();
        List<CharacterData> tmp = new ArrayList<CharacterData>(mPickUpData);
        int i = 0;
        while((i < RECOMMEND_NUM) && (tmp.size() != 0)) {
            int index = (int)(System.currentTimeMillis() % tmp.size());
            result.add(tmp.get(index));
            tmp.remove(index);
            i++;
        }
        return result;
    }

    protected void setImageResourceId(int imageListId) {
        //キャラクターリスト配列の各要素番号
        final int CHARA_LIST_INDEX_ID = 0;
        final int CHARA_LIST_INDEX_VERSION = 1;
        final int CHARA_LIST_INDEX_DRAWABLE = 2;

        List<CharacterData> charaData = new ArrayList<CharacterData>();
        TypedArray charaListArray = mContext.getResources().obtainTypedArray(imageListId);
        for(int i = 0; i < charaListArray.length(); i++) {
            int resId = charaListArray.getResourceId(i, -1);
            if(resId != -1) {
                int[] charaInfo = mContext.getResources().getIntArray(resId);
                CharacterData data = new CharacterData();
                data.id = charaInfo[CHARA_LIST_INDEX_ID];
                data.version = charaInfo[CHARA_LIST_INDEX_VERSION];
                // The same resource is opened again as a TypedArray so the drawable can be read as
                // a resource id; both TypedArrays are recycled after use, as the framework
                // requires.
                TypedArray charaInfoArray = mContext.getResources().obtainTypedArray(resId);
                data.image_res_id = charaInfoArray.getResourceId(CHARA_LIST_INDEX_DRAWABLE, -1);
                charaInfoArray.recycle();
                charaData.add(data);
            }
        }
        charaListArray.recycle();

        // A JSON entry takes an image only when both its id and its version match; the first match
        // wins, and entries with no match are left unchanged.
        for(CharacterData baseData : mJson) {
            for(CharacterData tmp : charaData) {
                if((baseData.id == tmp.id) && (baseData.version == tmp.version)) {
                    baseData.image_res_id = tmp.image_res_id;
                    baseData.hasImage_res_id = true;
                    break;
                }
            }
        }
    }

}
