/*
 * Base for the app's fragments. onCreateView only inflates getLayoutRes; onViewCreated then
 * registers on the default EventBus and calls initialView with the created view, followed by
 * initialEvent. Registration is tied to the view lifecycle and undone in onDestroyView, so a
 * fragment whose view is rebuilt registers again.
 */
package com.coder.magic.bleoximeter2.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.simple.eventbus.EventBus;

/**
 * Fragment基类: 子类在super.onCreateView之后绑定ButterKnife, 故initialView/initialEvent在onViewCreated中执行
 */
public abstract class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        initialView(view);
        initialEvent();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    protected abstract int getLayoutRes();

    protected void initialView(View view) {
    }

    protected void initialEvent() {
    }

    protected void showLongToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    protected String getStr(int resId) {
        return getResources().getString(resId);
    }
}
