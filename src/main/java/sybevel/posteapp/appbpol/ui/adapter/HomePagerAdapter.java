/*
 * Two-tab pager: position 0 shows NotificheFragment and every other position shows
 * MessagesFragment. Each fragment is created on first request and then reused from its field. Tab
 * titles come from string resources and are upper-cased.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.ui.fragment.bacheca.MessagesFragment;
import sybevel.posteapp.appbpol.ui.fragment.bacheca.NotificheFragment;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "c";
    private Context context;
    private MessagesFragment messagesFragment;
    private NotificheFragment notificheFragment;

    public HomePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        // Because of the cached field, each later request for a position gets the same instance
        // back rather than a new one.
        if (position == 0) { //BACHECA PERSONALE

            if (notificheFragment == null) {
                notificheFragment = new NotificheFragment();
            }
            return notificheFragment;

        } else { //MESSAGEBOX OPERATIVE

            if (messagesFragment == null) {
                messagesFragment = new MessagesFragment();
            }
            return messagesFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {

            case 0:
                return context.getString(R.string.pager_label_attivita).toUpperCase();

            case 1:
                return context.getString(R.string.pager_label_messaggi).toUpperCase();

        }

        // Positions outside 0 and 1 get an empty title.
        return "";
    }

    @Override
    public int getCount() {
        return 2;
    }
}
