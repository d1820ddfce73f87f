/*
 * Holds an item id, user id, nick name and up to three bitmaps that ResourcePacker packs.
 */
package offline.measure;

import android.graphics.Bitmap;

public class ResourceItem {
    public long itemId;
    public long userId;
    public String nickName;
    public Bitmap headImage;
    public Bitmap nickNameSmallImage;
    public Bitmap nickNameLargeImage;
}
