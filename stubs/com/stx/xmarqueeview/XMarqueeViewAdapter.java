// Stand-in for XMarqueeView (not served by any registry): only the members this app calls.
package com.stx.xmarqueeview;

import android.view.View;
import java.util.List;

public abstract class XMarqueeViewAdapter<T> {
    protected List<T> mDatas;
    XMarqueeView view;

    public XMarqueeViewAdapter(List<T> datas) {
        mDatas = datas;
    }

    public void setData(List<T> datas) {
        mDatas = datas;
        if (view != null) {
            view.setAdapter(this);
        }
    }

    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract View onCreateView(XMarqueeView parent);

    public abstract void onBindView(View parent, View view, int position);
}
