/*
 * Backs an expandable list of gallery sections. Each group is a SectionItem, and each child is an
 * AlbumFolder found in children under that section's title. The caller fills context, groups and
 * children before the list asks for views. Every child lookup goes through albums(), so a title
 * with no entry reads as a section with zero albums. Rows use Android's built-in layouts and reuse
 * the recycled view passed in.
 */
package app.chat2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.chat.AlbumFolder;
import app.chat.SectionItem;

import java.util.ArrayList;
import java.util.HashMap;

/** The gallery's sections (groups) and, under a section's title, its albums with their item counts. */
public final class AlbumListAdapter extends BaseExpandableListAdapter {
    public Context context;
    public ArrayList<SectionItem> groups;
    public HashMap<String, ArrayList<AlbumFolder>> children;

    /**
     * A title missing from children yields a fresh empty list, so getChildrenCount gives 0 instead
     * of throwing. A group index out of range still throws from groups.get.
     */
    private ArrayList<AlbumFolder> albums(int group) {
        ArrayList<AlbumFolder> list = children.get(groups.get(group).title);
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int group) {
        return albums(group).size();
    }

    @Override
    public Object getGroup(int group) {
        return groups.get(group);
    }

    @Override
    public Object getChild(int group, int child) {
        return albums(group).get(child);
    }

    @Override
    public long getGroupId(int group) {
        // Ids are plain positions and hasStableIds is false, so an id follows the slot rather than
        // the section.
        return group;
    }

    @Override
    public long getChildId(int group, int child) {
        return child;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(groups.get(group).title);
        return view;
    }

    @Override
    public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        AlbumFolder album = albums(group).get(child);
        ((TextView) view.findViewById(android.R.id.text1)).setText(album.name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(String.valueOf(album.count));
        return view;
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }
}
