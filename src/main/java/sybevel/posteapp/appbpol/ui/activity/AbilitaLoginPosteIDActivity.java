/*
 * A result-returning screen that collects a PosteID. It hides both toolbar action areas and places
 * AbilitaProdottoInsertPosteIdFragment in the container. The fragment talks back through
 * LabelCallback: setToolbarTitle changes the toolbar text, and onLabel closes the screen. A
 * non-null label goes back to the caller as the "poste_id" extra with RESULT_OK.
 */
package sybevel.posteapp.appbpol.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.abilitaprodotto.AbilitaProdottoInsertPosteIdFragment;
import sybevel.posteapp.appbpol.utils.callback.LabelCallback;
import sybevel.posteapp.melvetor.utils.FragmentNavigator;
import sybevel.posteapp.melvetor.utils.view.BaseActivity;

public class AbilitaLoginPosteIDActivity extends BaseActivity implements LabelCallback
{
    @Override
    protected int getPosteToolbarId()
    {
        return R.id.toolbar;
    }

    @Override
    protected int getContentLayoutId()
    {
        return R.layout.layout_toolbar_container;
    }

    @Override
    protected int getToolbarId()
    {
        return R.id.toolbar;
    }

    @Override
    protected int getSecondaryViewId()
    {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getPosteToolbar().hideLeftActions();
        getPosteToolbar().hideRightActions();
        AbilitaProdottoInsertPosteIdFragment fragment =  new AbilitaProdottoInsertPosteIdFragment();
        // The fragment's class name is its tag. Both false flags are passed to FragmentNavigator
        // unchanged.
        FragmentNavigator.replaceFragment(this, R.id.container, AbilitaProdottoInsertPosteIdFragment.class.getName(), fragment, false, false);
    }

    @Override
    public void setToolbarTitle(String titleText)
    {
        getPosteToolbar().setTitleText(titleText);
    }

    @Override
    public void onLabel(String label)
    {
        // A null label finishes without calling setResult, so the caller gets the default canceled
        // result and no "poste_id" extra.
        if(label != null){
            Intent intent = new Intent();
            intent.putExtra("poste_id", label);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
