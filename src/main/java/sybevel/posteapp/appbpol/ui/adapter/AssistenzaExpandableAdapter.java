/*
 * Shows help questions as expandable groups, each with one answer child that holds text and an
 * optional link. The caller must pass the question list through setGroups before the list asks for
 * counts, because groups starts null and every count and lookup reads it directly. getGroupView
 * and getRealChildView inflate a row once and keep its views in a holder stored as the view tag.
 * They then restyle and refill the row on every bind, and both hide the divider of the last group.
 * Tapping a link opens its URL through AppUtils.openUrl.
 */
package sybevel.posteapp.appbpol.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.view.CustomExpandableListView;

public class AssistenzaExpandableAdapter extends CustomExpandableListView.ExpandableAdapter {


    /**
     * One group entry: the question text plus the single answer shown when the group expands.
     */
    public static class QuestionItem {
        public String question;
        public AnswerItem answer;
    }

    /**
     * Answer content. link is the URL opened on tap; linkLabel, when non-empty, is shown in place
     * of the raw URL.
     */
    public static class AnswerItem {
        public String text;
        public String link;
        public String linkLabel;
    }

    /**
     * View cache for a question row, kept in the row's tag so a recycled row skips findViewById.
     */
    class QuestionHolder {
        TextView label;
        View divider;

    }

    class AnswerHolder {
        TextView text;
        TextView link;
        View divider;
    }


    /**
     * Set only by setGroups and null until then; getGroupCount and every lookup fail if it is
     * still null.
     */
    private List<QuestionItem> groups;
    private LayoutInflater inflater;
    private Context context;

    public AssistenzaExpandableAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setGroups(List<QuestionItem> groups) {
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    /**
     * Each group has exactly one child, so childPosition is ignored and the group's answer is
     * returned.
     */
    public AnswerItem getChildItem(int groupPosition, int childPosition) {
        return this.groups.get(groupPosition).answer;

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        final AnswerHolder answerHolder;
        final AnswerItem answer = getChildItem(groupPosition, childPosition);

        // A recycled view must come from the answer layout, since its tag is cast to AnswerHolder.
        if (view == null) {
            answerHolder = new AnswerHolder();
            view = inflater.inflate(R.layout.assistenza_elv_answer, parent, false);
            answerHolder.text = (TextView) view
                    .findViewById(R.id.lblListItem);
            answerHolder.link = (TextView) view
                    .findViewById(R.id.lblListItemLink);
            answerHolder.divider = view.findViewById(R.id.divider);
            view.setTag(answerHolder);
        } else {
            answerHolder = (AnswerHolder) view.getTag();
        }

        // The last group's answer hides its divider; every other answer sets it visible again,
        // because a recycled row may still carry the hidden state.
        if(groupPosition == groups.size()-1)
            answerHolder.divider.setVisibility(View.INVISIBLE);
        else
            answerHolder.divider.setVisibility(View.VISIBLE);

        // Font, size and color are applied on every bind, not only when the row is inflated.
        answerHolder.text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Latinotype-Texta-Book.otf"));
        answerHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        answerHolder.text.setTextColor(ContextCompat.getColor(context, R.color.TextGrey1));

        answerHolder.text.setText(answer.text);
        // Reset to visible first, since a recycled row may have had its text hidden by the link
        // branch below.
        answerHolder.text.setVisibility(View.VISIBLE);

        // With a link, the text line is hidden only when it is empty, so an answer that has only a
        // link shows just the link. The link shows linkLabel if set, else the URL itself. Without
        // a link, the link view is removed from the layout.
        if (!TextUtils.isEmpty(answer.link)) {
            answerHolder.link.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(answerHolder.text.getText())) {
                answerHolder.text.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(answer.linkLabel)) {
                answerHolder.link.setText(answer.linkLabel);
            } else {
                answerHolder.link.setText(answer.link);
            }
        } else {
            answerHolder.link.setVisibility(View.GONE);
        }

        // The listener reads the answer captured in this bind, so a recycled row opens its current
        // link. Anything openUrl throws is logged, not passed on.
        answerHolder.link.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    AppUtils.openUrl(context, answer.link);
                } catch (Exception e) {
                    AppLog.errorWithThrowable("AssistenzaCustomExpandableAdapter", "Exception", e);
                }
            }
        });

        return view;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    public QuestionItem getGroupItem(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        final QuestionHolder questionHolder;
        QuestionItem question = getGroupItem(groupPosition);
        if (view == null) {

            questionHolder = new QuestionHolder();
            view = inflater.inflate(R.layout.assistenza_elv_question, parent, false);
            questionHolder.label = (TextView) view
                    .findViewById(R.id.lblListHeader);
            questionHolder.divider = view.findViewById(R.id.divider);
            view.setTag(questionHolder);
        } else {
            questionHolder = (QuestionHolder) view.getTag();
        }

        // The group divider is hidden when isExpanded is true, and it is always hidden for the last
        // group whatever isExpanded is.
        if(isExpanded){
            questionHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            questionHolder.divider.setVisibility(View.VISIBLE);
        }

        if(groupPosition == groups.size()-1){
            questionHolder.divider.setVisibility(View.INVISIBLE);
        }

        // The bold font marks the question; answers use the book font set in getRealChildView.
        questionHolder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Latinotype-Texta-Bold.otf"));
        questionHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        questionHolder.label.setTextColor(ContextCompat.getColor(context, R.color.TextGrey1));

        questionHolder.label.setText(question.question);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // One answer per question, matching getChildItem, which ignores childPosition.
        return 1;
    }

}
