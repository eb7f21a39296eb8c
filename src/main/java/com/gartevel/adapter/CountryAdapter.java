/*
 * Feeds a ListView with country rows and a fast-scroll letter index. The constructor walks the
 * list once and records each new leading letter in sections, with the position where that letter
 * starts in sectionPositions. getSections, getPositionForSection and getSectionForPosition only
 * read these two lists, so if items changes later the index no longer matches it. getView reuses
 * convertView when the list offers one.
 */
package com.gartevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gartevel.R;
import com.gartevel.util.CountryList;

import java.util.ArrayList;
import java.util.List;

/**
 * Country rows with their dialing code. The sections are the first letters of the names, in list
 * order, so the list must already be sorted by name (CountryList.build sorts it).
 */
public class CountryAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<CountryList.Country> items;
    /**
     * sections.get(k) is a letter and sectionPositions.get(k) is the index of its first country,
     * so the two lists always have the same length.
     */
    private List<String> sections = new ArrayList<>();
    private List<Integer> sectionPositions = new ArrayList<>();

    public CountryAdapter(Context context, List<CountryList.Country> items) {
        this.context = context;
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            String letter = items.get(i).getName().substring(0, 1).toUpperCase();
            // A letter is added only when it differs from the previous one. Albania, Algeria,
            // Belgium give sections A, B at positions 0, 2. An unsorted list would repeat a
            // letter.
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(letter)) {
                sections.add(letter);
                sectionPositions.add(i);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not follow a country if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_country, parent, false);
        }
        CountryList.Country country = items.get(position);
        ((TextView) convertView.findViewById(R.id.textName)).setText(country.getName());
        ((TextView) convertView.findViewById(R.id.textCode)).setText("+" + country.getCode());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // With no countries, every section jumps to the top.
        if (sectionPositions.isEmpty()) {
            return 0;
        }
        // The section is clamped into range: with positions [0, 2], section 5 gives 2 and section
        // -1 gives 0.
        return sectionPositions.get(Math.max(0, Math.min(section, sectionPositions.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // The scan moves on while the next section starts at or before position. With [0, 2],
        // position 1 gives section 0 and position 2 gives section 1.
        while (section + 1 < sectionPositions.size() && sectionPositions.get(section + 1) <= position) {
            section++;
        }
        return section;
    }
}
