/*
 * Shows the call reports screen: it inflates a layout holding one list and fills that list through
 * a CallReportsListAdapter built on the host activity.
 */
package com.dalvenor.david_pc.officebuddy_raa.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvenor.david_pc.officebuddy_raa.R;
import com.dalvenor.david_pc.officebuddy_raa.adapters.CallReportsListAdapter;

public class CallReportsFragment extends Fragment {
    public Fragment getInstance() {
        return new CallReportsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, layout attributes on the layout's root element are not applied; the
        // fragment manager attaches the returned view to the container itself.
        View root = inflater.inflate(R.layout.frag_callreports, null);
        ListView listView = (ListView) root.findViewById(R.id.list_callreport);
        CallReportsListAdapter adapter = new CallReportsListAdapter(getActivity());
        listView.setAdapter(adapter);
        return root;
    }


}
