/*
 * Shows every country from CountryList.build in a fast-scrolling indexable list. Tapping a row
 * returns that country's name and code to the caller as the "country" and "countryCode" extras
 * with RESULT_OK, then closes the screen.
 */
package com.gartevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartevel.R;
import com.gartevel.adapter.CountryAdapter;
import com.gartevel.base.BaseActivity;
import com.gartevel.ui.IndexableListView;
import com.gartevel.util.CountryList;

import java.util.List;

public class RegisterSelectCountryActivity extends BaseActivity {

    @BindView(R.id.listCountry)IndexableListView listCountry;
    CountryAdapter countryAdapter;
    List<CountryList.Country> countryList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_layout_selectcountry);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setupActionBar("Select Country",true);
        initClickListener();

        countryList = CountryList.build();
        countryAdapter = new CountryAdapter(this, countryList);
        // Finds the same view ButterKnife.bind already stored, assigning it again before the
        // adapter is attached.
        listCountry = (IndexableListView)findViewById(R.id.listCountry);
        listCountry.setFastScrollEnabled(true);
        listCountry.setAdapter(countryAdapter);
        listCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The tapped position indexes countryList directly, so the adapter must show rows
                // in the same order as this list.
                intent.putExtra("country", countryList.get(position).getName());
                intent.putExtra("countryCode", countryList.get(position).getCode());
                // The caller reads these two extras only when the result is RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initClickListener() {

    }
    private void initParams() {
        getIntent();
    }

    @Override
    public void onClick(View v) {
        v.getId();
        // No clicks are handled here; every click goes straight to the base class.
        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
