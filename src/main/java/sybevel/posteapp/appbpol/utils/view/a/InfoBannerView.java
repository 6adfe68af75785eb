/*
 * Holds the state of an information banner in plain fields: header and description texts and
 * styles, button and link texts, background color and image, a checked flag, and the click
 * callbacks. Most members only store or return a field. setLinkText is the only one that also
 * changes a child view, and only when linkView is set. Callers register callbacks through the
 * setters and later fetch them through the getm… getters, because the banner itself never calls
 * them.
 */
package sybevel.posteapp.appbpol.utils.view.a;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import sybevel.posteapp.melvetor.utils.view.CustomTextView;
import sybevel.posteapp.melvetor.utils.view.tutorial.TutorialView;

public class InfoBannerView  extends RelativeLayout {

    private int backgroundColor;
    private CustomTextView header;
    private CustomTextView description;
    /**
     * setLinkText always stores the text in linkText, so getLinkText returns it whether or not
     * this view is set.
     */
    private CustomTextView linkView;
    private String buttonText;
    private String secondButtonText;
    private String title;
    private String[] descriptionBoldText;
    private String headerText;
    private String headerFont;
    private float headerTextSize;
    private int headerTextColor;
    private String descriptionText;
    private String descriptionFont;
    private float descriptionTextSize;
    private int descriptionTextColor;
    private boolean checked;
    private int backgroundImage;
    private boolean showImage;
    private boolean showText;
    private String linkText;

    /**
     * These are only stored here. Each setter replaces any earlier callback, and passing null
     * clears the button and link ones.
     */
    private TutorialView.CheckCallback checkCallback;
    private TutorialView.ButtonCallback buttonCallback;
    private TutorialView.ButtonCallback secondButtonCallback;
    private TutorialView.ButtonCallback linkCallback;

    private int imagePadding;

    /**
     * Protected, so instances come from subclasses or from this package. Only the context is
     * passed to RelativeLayout.
     */
    protected InfoBannerView(Context context) {
        super(context);
    }

    /**
     * A click hook with no arguments. ModalDialogFragment uses it to expose its dismiss action.
     */
    public interface ClickCallback {
        void onClick();
    }

    public void setOnButtonClickedListener(TutorialView.ButtonCallback buttonClickedAction) {
        this.buttonCallback = buttonClickedAction;
    }

    public void setOnSecondButtonClickedListener(TutorialView.ButtonCallback buttonClickedAction) {
        this.secondButtonCallback = buttonClickedAction;
    }

    public void setOnLinkClickedListener(TutorialView.ButtonCallback linkClickedAction) {
        this.linkCallback = linkClickedAction;
    }

    public  void  setButtonText(String buttonText){
        this.buttonText = buttonText;
    }

    /**
     * Hides the link view when link is null or empty; TextUtils.isEmpty treats both alike.
     * The link view is only updated when it has been assigned.
     */
    public void setLinkText(String link){
        this.linkText = link;
        if (this.linkView != null) {
            this.linkView.setText(link);
            this.linkView.setVisibility(TextUtils.isEmpty(link)? View.GONE: View.VISIBLE);
        }
    }

    public void setSecondButtonText(String buttonText){
        this.secondButtonText = buttonText;
    }

    public TutorialView.ButtonCallback getmOnClickButtonCallback(){
        return this.buttonCallback;
    }

    public TutorialView.ButtonCallback getmOnClickSecondButtonCallback(){
        return this.secondButtonCallback;
    }

    public TutorialView.ButtonCallback getmOnClickLinkCallback(){
        return this.linkCallback;
    }
    public TutorialView.CheckCallback getmOnCheckCallback() {
        return checkCallback;
    }

    /**
     * Stores the callback without touching checked, unlike setOnCheckClickedListener.
     */
    public void setmOnCheckCallback(TutorialView.CheckCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    public String getButtonText(){
        return buttonText;
    }

    public String getSecondButtonText(){
        return secondButtonText;
    }


    public int getMyBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Stored only, and separate from the View's own background. getMyBackgroundColor returns the
     * same int.
     */
    public void setMyBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getLinkText(){
        return linkText;
    }


    public  String[] getDescriptionBoldText() {
        return descriptionBoldText;
    }

    /**
     * A null argument throws NullPointerException at .length. The stored array is the caller's own
     * array, so later changes to it by the caller show up through the getter.
     */
    public  void setDescriptionBoldText(String[] descriptionBoldText) {
        this.descriptionBoldText = new String[descriptionBoldText.length];
        this.descriptionBoldText = descriptionBoldText;
    }

    /**
     * A non-null callback sets checked to true and replaces the stored callback. A null callback
     * sets checked to false but keeps the earlier callback, so getmOnCheckCallback may still
     * return it.
     */
    public void setOnCheckClickedListener(TutorialView.CheckCallback checkClickedAction) {
        if (checkClickedAction == null) {
            setChecked(false);
        } else {
            setChecked(true);
            this.checkCallback = checkClickedAction;
        }
    }

    /**
     * Only records the flag; no child view is updated here.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    /**
     * Stores the int as given. getMyBackgroundImage returns it, and the view's appearance is not
     * changed here.
     */
    public void setMyBackgroundImage(int backgroundImage) {
        this.backgroundImage = backgroundImage;

    }

    public int getImagePaddingValue() {
        return  this.imagePadding;
    }


    public boolean getShowImage() {
        return  this.showImage;

    }

    public int getMyBackgroundImage() {
        return  this.backgroundImage;

    }

    /**
     * Keeps the reference only; no method here writes text or style into the header or description
     * views.
     */
    public void setHeader(CustomTextView header) {
        this.header = header;
    }

    public CustomTextView getDescription() {
        return  this.description;
    }

    public void setDescription(CustomTextView description) {
        this.description = description;
    }

    public String getHeaderCustomFont(){
        return headerFont;
    }

    public String getHeaderText() {
        return headerText;
    }

    public float getheaderTextSize() {
        return headerTextSize;
    }

    public int getHeaderTextColor() {
        return headerTextColor;
    }


    public String getDescriptionText() {
        return  descriptionText;
    }

    public String getDescriptionCustomFont(){
        return descriptionFont;
    }

    public float getDescriptionTextSize() {
        return descriptionTextSize;
    }

    public int getDescriptionTextColor() {
        return descriptionTextColor;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle(){
        return this.title;
    }

    public boolean getShowText(){
        return this.showText;
    }

}
