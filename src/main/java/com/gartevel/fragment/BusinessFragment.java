/*
 * Shows one business's keyword and description text, taken from the argument bundle that
 * newInstance builds. onCreate copies the two strings into fields, and onCreateView binds the two
 * text views and fills them through setInfo.
 */
package com.gartevel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartevel.R;
import com.gartevel.ui.CFTextView;

public class BusinessFragment extends Fragment {

    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String ARG_KEYWORD = "ARG_KEYWORD";
    public static final String ARG_DESCRIPTION = "ARG_DESCRIPTION";
    private int mPage;
    String strKeyword = "";
    String strDescription = "";

    CFTextView textKeyword;
    CFTextView textDescription;

    /**
     * The values go into the fragment arguments rather than into fields, so the platform can
     * restore them when it recreates the fragment; onCreate reads them back under the same three
     * keys.
     */
    public static BusinessFragment newInstance(int page, String keyword, String description) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putString(ARG_KEYWORD, keyword);
        args.putString(ARG_DESCRIPTION, description);
        BusinessFragment fragment = new BusinessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public BusinessFragment() {
        // Required empty public constructor
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment came from newInstance; a fragment built with the
        // bare constructor has none, and getArguments() then returns null.
        mPage = getArguments().getInt(ARG_PAGE);
        strKeyword = getArguments().getString(ARG_KEYWORD);
        strDescription = getArguments().getString(ARG_DESCRIPTION);
        this.setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_layout_business, null, false);

        textKeyword = (CFTextView) view.findViewById(R.id.textKeyword);
        textDescription = (CFTextView) view.findViewById(R.id.textDescription);

        // This has to follow both findViewById calls, and it relies on onCreate, which runs before
        // onCreateView, having already filled strKeyword and strDescription.
        setInfo();
        return view;
    }

    private void setInfo(){
        textKeyword.setText(strKeyword);
        textDescription.setText(strDescription);
    }



}
