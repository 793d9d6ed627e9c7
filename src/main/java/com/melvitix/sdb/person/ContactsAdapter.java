/*
 * List adapter with two modes. Built from a phone-contacts cursor, it copies each row's display
 * name, number, first sort-key character and photo Uri into structures indexed by row position. It
 * then inflates a listitem row for each position and shows a letter header where the sort
 * character differs from the previous row's. Built with the Boolean flag, it lists the 26 letters
 * A to Z as centred text and never reads a cursor or the contact arrays.
 */
package com.melvitix.sdb.person;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.sdb.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

// 根据API自定义的通讯录显示适配器
public final class ContactsAdapter extends BaseAdapter {
    private Context context; // 当前界面上下文对象
    private Cursor cursor;
    private Uri photoUri;
    private ContentResolver resolver;
    /**
     * Keys are boxed row positions and values are Uri. A row without a photo maps to Uri.EMPTY,
     * whose path is empty, which is how getView tells it apart from a contact Uri.
     */
    private Map photoUris = new HashMap(); // 联系人头像集合(按列表位置)
    // 26个字母索引
    private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z" };
    /**
     * The three arrays are sized to the cursor's row count, and slot i holds row i.
     */
    private String[] numbers; // 联系方式集合
    private String[] names; // 联系人名称集合
    private Character[] sortKeys; // 排序集合
    /**
     * When true, count, items and views come only from letters.
     */
    private Boolean showLetters = false; // 是否字母形式展示

    @SuppressWarnings("deprecation")
    public ContactsAdapter(Context context, Cursor cursor) {
        // 创建通讯录联系人展示适配器
        photoUris.clear(); // 头像集合
        this.context = context; // 当前操作上下文对象
        // Kept to open contact photo streams in getView.
        this.resolver = this.context.getContentResolver();
        // 设置集合数目为联系人数目
        numbers = new String[cursor.getCount()];
        names = new String[cursor.getCount()];
        sortKeys = new Character[cursor.getCount()];
        this.cursor = cursor;

        int i = 0;
        this.cursor.requery();
        // 存到数组中,完成创建过程
        while (this.cursor.moveToNext()) {
            // 名称列
            int nameFieldColumnIndex = this.cursor
                    .getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            // i counts rows read so far, so it also serves as the list position for every array
            // and for photoUris.
            names[i] = this.cursor.getString(nameFieldColumnIndex);
            // 号码列
            int numberFieldColumnIndex = this.cursor
                    .getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER);
            numbers[i] = this.cursor.getString(numberFieldColumnIndex);
            // 排序列
            int sortFieldColumnIndex = this.cursor
                    .getColumnIndex(Phone.SORT_KEY_PRIMARY);
            // Only the first character of the primary sort key is kept, for example 'Z' from
            // "Zhang San". The key must be non-null and non-empty, or this line throws.
            sortKeys[i] = this.cursor.getString(sortFieldColumnIndex).charAt(0);
            // 获取该联系人头像:有则显示,无则使用默认头像
            long photoId = this.cursor.getLong(this.cursor
                    .getColumnIndex(Phone.PHOTO_ID));
            // A PHOTO_ID of 0 is taken to mean the contact has no photo.
            if (photoId != 0) {
                int contactIdColumn = this.cursor
                        .getColumnIndex(Phone.CONTACT_ID);
                // The photo is opened through the contact's own Uri, Contacts.CONTENT_URI plus the
                // contact id, which is the form openContactPhotoInputStream takes.
                Long contactId = this.cursor.getLong(contactIdColumn);
                photoUri = ContentUris.withAppendedId(
                        Contacts.CONTENT_URI, contactId);
                // i is autoboxed to Integer, and that matches the boxed int position getView later
                // uses to look the Uri up.
                photoUris.put(i, photoUri);
            } else {
                // Uri.EMPTY marks "use the default head image".
                photoUri = Uri.EMPTY;
                photoUris.put(i, photoUri);
            }
            i++;
        }
    }

    /**
     * Letter-mode constructor: the cursor and arrays stay null, so this instance works only while
     * showLetters is true.
     */
    public ContactsAdapter(Context context, Boolean showLetters) {
        // 字母形式适配器
        this.context = context;
        this.showLetters = showLetters;
    }

    @Override
    public int getCount() {
        // 26 in letter mode, otherwise the cursor's row count at the time of the call.
        return this.showLetters ? letters.length : this.cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the letter string or the contact's display name.
        return this.showLetters ? letters[position] : names[position];
    }

    @Override
    public long getItemId(int position) {// 返回指定位置项ID
        // The position doubles as the row id.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on each call, and convertView is not reused.
        if (showLetters) {
            TextView textView = new TextView(this.context);
            textView.setText(letters[position]);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            return textView;
        }
        // 实例化展示内容的排序LinearLayout布局管理器
        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(this.context)
                .inflate(R.layout.listitem, null);
        // Header text above the row. It is set visible only below; otherwise it keeps the
        // visibility the listitem layout gives it, since each row is freshly inflated.
        TextView letterView = (TextView) itemLayout
                .findViewById(R.id.betweentext);
        // 获取电话号码标签页
        TextView numberView = (TextView) itemLayout.findViewById(R.id.number);
        // 获取联系人姓名标签页
        TextView nameView = (TextView) itemLayout.findViewById(R.id.name);
        // 获取头像布局
        ImageView headImage = (ImageView) itemLayout.findViewById(R.id.headimage);
        // 设置电话标签并显示
        numberView.setText(numbers[position]);
        // 设置姓名标签并显示
        nameView.setText(names[position]);
        // 获取用户头像
        if(((Uri)photoUris.get(position)).getPath().length()==0){
            //如果为空,显示默认头像
            headImage.setImageResource(R.drawable.default_headimage);
        }else{
            // The stream is closed when the try block ends. An IOException is printed, and the
            // image view keeps its layout default.
            try (InputStream photoStream = Contacts.openContactPhotoInputStream(this.resolver,
                    (Uri)photoUris.get(position))) {
                Bitmap photo = BitmapFactory.decodeStream(photoStream);
                headImage.setImageBitmap(photo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 如果是第一个，或者，与前一个联系人的首字母不一样
        if (position == 0) {
            // 取首字母
            letterView.setText(sortKeys[0].toString());
            // The first row always shows its letter header.
            letterView.setVisibility(View.VISIBLE);
        } else {
            char c = sortKeys[position];
            // Rows with sort characters 'L', 'L', 'W' get headers at positions 0 and 2 only,
            // because position 1 matches its predecessor.
            if (c != sortKeys[(position - 1)].charValue()) {
                letterView.setText(String.valueOf(c));
                letterView.setVisibility(View.VISIBLE);
            }
        }
        return itemLayout;
    }
}
