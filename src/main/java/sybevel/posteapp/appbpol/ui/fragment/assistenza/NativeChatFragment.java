/*
 * Runs a support chat screen that talks to a remote chat service through ChatService and shows the
 * conversation in a RecyclerView. On an open day it shows a loading dialog. One second later it
 * resets the session and queries capacity statistics, then offers either a start-chat action or,
 * with no free capacity, a callback request. Starting a chat creates it, opens it with the
 * returned id, and from then on every response delivered to the shared chatCallback passes through
 * handleChatResponse. That method stores the session tokens, appends new transcripts and schedules
 * the next poll five seconds later. The poll loop, the send path and disconnect share chatId,
 * secureKey, userId, queuePosition and the active flag, and all of them stop once disconnect
 * clears active.
 */
package sybevel.posteapp.appbpol.ui.fragment.assistenza;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import sybevel.posteapp.appbpol.R;
import sybevel.posteapp.appbpol.model.assistenza.ChatClickDTO;
import sybevel.posteapp.appbpol.model.assistenza.ChatDTO;
import sybevel.posteapp.appbpol.model.assistenza.ChatMessage;
import sybevel.posteapp.appbpol.model.assistenza.ChatStatistic;
import sybevel.posteapp.appbpol.model.assistenza.ChatTranscript;
import sybevel.posteapp.appbpol.model.assistenza.MediaCapacityList;
import sybevel.posteapp.appbpol.model.assistenza.Value;
import sybevel.posteapp.appbpol.ui.activity.assistenza.ChatCallback;
import sybevel.posteapp.appbpol.ui.activity.assistenza.ChatService;
import sybevel.posteapp.appbpol.ui.adapter.ChatMessagesAdapter;
import sybevel.posteapp.appbpol.utils.AppPages;
import sybevel.posteapp.appbpol.utils.AppLog;
import sybevel.posteapp.appbpol.utils.AppPreferences;
import sybevel.posteapp.appbpol.utils.AppUiUtils;
import sybevel.posteapp.appbpol.utils.HolidayCalendar;
import sybevel.posteapp.appbpol.utils.payment.WalletActivation;
import sybevel.posteapp.melvetor.utils.AdobeTracker;
import sybevel.posteapp.melvetor.utils.AnalyticsTracker;
import sybevel.posteapp.melvetor.utils.AppUtils;
import sybevel.posteapp.melvetor.utils.KeyboardWatcher;
import sybevel.posteapp.melvetor.utils.view.itemtouch.RecyclerTouchListener;
import sybevel.posteapp.melvetor.utils.view.BaseFragment;
import sybevel.posteapp.melvetor.utils.view.DialogUtils;
import sybevel.posteapp.melvetor.utils.view.StringPair;
import sybevel.posteapp.appbpol.utils.EnvironmentUtils;

/**
 * Keeps per-session state in plain fields, so one instance tracks one chat session at a time;
 * startChat clears that state through resetSession before a new chat.
 */
public class NativeChatFragment extends BaseFragment {

    private static final String logTag = "NativeChatFragment";

    @BindView(R.id.fab_newmessages)
    protected FloatingActionButton mFab;

    @BindView(R.id.tv_chat_text)
    protected TextView mTvChatText;

    @BindView(R.id.iv_arrow)
    protected ImageView mSendButton;

    @BindView(R.id.chat_send_container)
    protected ViewGroup mMessageLayout;

    @BindView(R.id.recycler_chat)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.container_arrow)
    protected FrameLayout mContainerArrow;

    private ChatMessagesAdapter messagesAdapter;
    private ChatService chatService;
    /**
     * Main-thread handler used only for the delayed refresh runnable, so cancelRefresh can remove
     * a pending poll by reference; the one-second start and the scroll in appendMessage use their
     * own handlers.
     */
    private Handler handler;
    private Runnable refreshRunnable;
    /**
     * Counts polls scheduled since the last response that carried transcripts; scheduleRefresh
     * disconnects once it passes 60.
     */
    private int retryCount;
    /**
     * Id source for locally generated messages in debug mode; each debug send uses two ids, one
     * for the echo and one for the reply.
     */
    private int messageCounter = 0;
    /**
     * Cleared by disconnect and never set back, so after a disconnect no send, refresh or further
     * disconnect runs in this instance.
     */
    private boolean active = true;
    /**
     * True once the no-operator path has been offered; the action button then sends a callback
     * request instead of opening a chat.
     */
    private boolean callbackMode = false;
    private boolean debugMode = false;

    /**
     * Session tokens: chatId comes from createChat, while secureKey and userId come from later
     * ChatDTO responses; all three are sent back on each send and refresh.
     */
    private String userId;
    private String chatId;
    private String secureKey;
    /**
     * Queue position reported by the service, -1 after resetSession, and sent as text on each
     * refresh.
     */
    private int queuePosition;
    private String draft;
    private ChatDtoCallback chatCallback;
    /**
     * Whether the last visible item was the last adapter item at the previous scroll event.
     */
    private boolean atBottom = false;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_native_chat;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resize mode shrinks the layout when the keyboard opens, so the input row stays above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initChat();

        // Outside service days only a bot notice is shown: no chat is started and no loading
        // dialog appears.
        if (!new HolidayCalendar().isOpenDay()) {
            appendMessage(ChatMessage.newBot(getString(R.string.native_chat_out_of_service_time_messaage)));
        } else {
            // The loading dialog is hidden in the statistic callbacks of startChat.
            DialogUtils.showLoading(getActivity());
            if (TextUtils.isEmpty(chatId)) {
                // startChat runs one second later on the main thread, and only when no chat id is
                // set yet.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startChat();
                    }
                }, 1000);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes polling; scheduleRefresh returns at once while no chat is active.
        scheduleRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes any pending poll, so no refresh runs while the fragment is paused.
        cancelRefresh();
    }

    @Override
    public boolean handleArguments(Bundle arguments) {
        // Any arguments delivered here open the exit confirmation, and true is returned without
        // reading them.
        confirmExit();
        return true;
    }

    @OnClick(R.id.fab_newmessages)
    protected void fabTab(FloatingActionButton fab) {
        if (mRecyclerView != null) {
            // Scrolls toward the end of the list, using the item count as the target position.
            mRecyclerView.smoothScrollToPosition(messagesAdapter.getItemCount());
        }
    }

    /**
     * Must run before any message is appended or any poll runs. It creates the chat service, the
     * adapter, the refresh handler and the runnable that every later call uses.
     */
    private void initChat() {
        setMessageLayoutVisible(false);
        if (EnvironmentUtils.isProduction()) {
            debugMode = false;
        }

        getToolbar().setTitleText(R.string.chat_toolbar_titolo);
        getToolbar().setRightTextAction(R.string.termina, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        chatService = new ChatService(getActivity(), !EnvironmentUtils.isProduction());
        chatCallback = new ChatDtoCallback();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

            // The SCALED_OUT and SCALED_IN tag records the fab state that updateFabVisibility
            // compares against, so it has to be set together with the visibility.
            mFab.setVisibility(View.INVISIBLE);
            mFab.setTag("SCALED_OUT");

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // atBottom still holds the value from the previous scroll event here, because
                    // it is recomputed only after this check.
                    if (atBottom) {
                        mFab.setTag("SCALED_OUT");
                        mFab.setVisibility(View.INVISIBLE);
                    } else {
                        updateFabVisibility(mRecyclerView, mFab);
                    }

                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    int allMessageCount = recyclerView.getAdapter().getItemCount();

                    // Example: with 12 items and item 11 last visible, atBottom becomes true,
                    // which hides the fab on the next scroll event.
                    atBottom = lastVisiblePosition == allMessageCount - 1;
                }
            });
            // Opening the keyboard always hides the fab; closing it only logs.
            new KeyboardWatcher(getActivity()).setListener(new KeyboardWatcher.KeyboardListener() {
                @Override
                public void onKeyboardOpened(int keyboardHeightInPx) {
                    mFab.setTag("SCALED_OUT");
                    mFab.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onKeyboardClosed() {
                    AppLog.verbose(logTag, "onKeyboardClosed");
                }
            });

        // Only taps on the bt_chat_action child reach the callback, because item clicks and long
        // clicks are turned off.
        RecyclerTouchListener receyclerTouchListener = new RecyclerTouchListener(getActivity(), mRecyclerView).setChildClickEnabled(true).setLongClickEnabled(false).setItemClickEnabled(false).setClickableChildIds(new Integer[]{R.id.bt_chat_action}).setCallback(new RecyclerTouchListener.ItemClickCallback() {
            @Override
            public void onChildClick(int mClickedChildID, int position) {

                // Ignores other children and positions with no message.
                if (mClickedChildID != R.id.bt_chat_action
                        || messagesAdapter.getMessages() == null
                        || messagesAdapter.getMessages().get(position) == null) {
                    return;
                }

                String numTel = messagesAdapter.getMessages().get(position).getNumTel();
                if (!TextUtils.isEmpty(numTel)) {
                    // The number must start with 3 and have 9 or 10 characters. For example,
                    // 3471234567 passes, 0612345678 fails the first check, and 34712 fails the
                    // length check.
                    if (!numTel.matches("^[3].*")) {
                        DialogUtils.showMessage(getContext(), getString(R.string.avviso), getString(R.string.validation_phone_number), "");
                        return;
                    }

                    if (numTel.length() > 10 || numTel.length() < 9) {
                        DialogUtils.showMessage(getContext(), getString(R.string.avviso), getString(R.string.validation_numero), "");
                        return;
                    }

                    // In callback mode the number goes straight to a callback request; otherwise
                    // capacity is checked again before a chat is created with it.
                    if (callbackMode) {
                        recallChat(numTel);
                    } else {
                        AppUtils.hideKeyboard(getContext(), mRecyclerView);
                        postWithCapacity(numTel);
                    }
                } else {
                    DialogUtils.showMessage(getContext(), getString(R.string.avviso), getString(R.string.validation_empty_phone_number), "");
                }
            }

            @Override
            public void onItemClick(int position) {
            }
        });
        mRecyclerView.addOnItemTouchListener(receyclerTouchListener);

        handler = new Handler();
        // Each run issues one refresh request; the next run is scheduled from the response or
        // failure handling, not from here.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshChat();
            }
        };

        // The adapter is attached only here, so appendMessage and the fab logic depend on initChat
        // having run first.
        messagesAdapter = new ChatMessagesAdapter();
        mRecyclerView.setAdapter(messagesAdapter);

        mContainerArrow.setClickable(true);
        mContainerArrow.setFocusable(true);

        // Sends on the finger-down event and consumes it, so one press sends once; other touch
        // actions return false.
        mContainerArrow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    sendMessage();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Clears every session token and the retry count, and hides and disables the input before a
     * new chat. It also records a chat screen view with both trackers.
     */
    private void resetSession() {
        userId = "";
        chatId = "";
        secureKey = "";
        queuePosition = -1;
        draft = "";
        retryCount = 0;
        setMessageLayoutVisible(false);
        setInputEnabled(false);
        AdobeTracker.getInstance().track(AppPages.chat);
        AnalyticsTracker.track("Postechat.app", "Postechat.app",
                AnalyticsTracker.EventType.SCREEN_VIEW,
                new StringPair("DCSext.appversion", "1.0"),
                new StringPair("WT.cg_n", "Assistenza")
        );
    }

    /**
     * allMessageCount holds the last index, not the count. For example, 10 items give 9: with item
     * 6 last visible the fab is shown if its tag was SCALED_OUT, and with item 9 visible it is
     * hidden if its tag was SCALED_IN. Each branch also flips the tag, so repeated events in the
     * same state change nothing.
     */
    public void updateFabVisibility(RecyclerView recyclerView, FloatingActionButton fab) {

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        int allMessageCount = recyclerView.getAdapter().getItemCount() - 1;
        String scaleMsg = "";

        if (lastVisiblePosition < allMessageCount && fab.getTag() == "SCALED_OUT") {
            fab.setTag("SCALED_IN");
            fab.setVisibility(View.VISIBLE);
            scaleMsg = "Fab Animation Scale IN";

        } else if (lastVisiblePosition >= allMessageCount && fab.getTag() == "SCALED_IN") {
            fab.setTag("SCALED_OUT");
            fab.setVisibility(View.INVISIBLE);
            scaleMsg = "Fab Animation Scale Out";
        }
        // Logs even when neither branch ran, with an empty prefix.
        logDebug(scaleMsg + " - Last [%s] Count [%s]", lastVisiblePosition, allMessageCount);
    }

    private void confirmExit() {
        // The exit button records the confirmation page and finishes the activity, after which
        // onDestroy disconnects the chat. The other button does nothing, so the chat keeps
        // running.
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.chat_content), null, 
                getString(R.string.dialog_action_esci), getString(R.string.dialog_action_no), new MaterialDialog
                .SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                AdobeTracker.getInstance().track(AppPages.chatExitConfirm);
                AnalyticsTracker.track("Postechat/vuoi_uscire.app", "Postechat/vuoi_uscire.app",
                        AnalyticsTracker.EventType.SCREEN_VIEW,
                        new StringPair("DCSext.appversion", "1.0"),
                        new StringPair("WT.cg_n", "Assistenza")
                );
                getActivity().finish();
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


            }
        });
    }

    private void startChat() {
        // Resets the session before asking for capacity statistics. A failed request, or a body
        // without values, shows the technical problem dialog, which closes the screen from its
        // callback.
        resetSession();

        chatService.getStatistic(getActivity(), new ChatCallback<ChatStatistic>() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtils.hideLoading();
                showTechnicalProblem();
            }

            @Override
            public void onResponse(Call call, Response response, ChatStatistic statistic) {
                DialogUtils.hideLoading();
                if (statistic == null || statistic.getValue() == null) {
                    showTechnicalProblem();
                } else {
                    // Both branches add the same introductory bot line followed by an action
                    // message; callbackMode decides what that action's button does later.
                    if (hasChatCapacity(statistic)) {

                        logDebug("\nStarting Chat...");
                        callbackMode = false;
                        appendMessage(ChatMessage.newBot(getString(R.string.chat_bot_cgs_text)));
                        appendMessage(ChatMessage.newBotWithAction(getString(R.string.chat_bot_startchat_text),
                                getString(R.string.chat_bot_startchat_button)));

                    } else {

                        logDebug("\nRichiamata...");
                        callbackMode = true;
                        appendMessage(ChatMessage.newBot(getString(R.string.chat_bot_cgs_text)));
                        appendMessage(ChatMessage.newBotWithAction(getString(R.string.chat_bot_nooperator_text),
                                getString(R.string.chat_bot_nooperator_button)));

                    }
                }
            }
        });
    }


    /**
     * controllare se c'è almeno un elemento con capacity margin maggiore di 0 per la mediaCapacityList con mediaType chat
     *
     * @param statistic l'oggetto ottenuto dal servizio GET statistics
     */
    private boolean hasChatCapacity(ChatStatistic statistic) {

        // Returns on the first chat entry with a positive margin. Null capacity lists are skipped,
        // and an empty value list gives false. For example, entries with chat margin 0 and any
        // other media type give false.
        for (int i = 0; i < statistic.getValue().size(); i++) {

            if (statistic.getValue().get(i).getMediaCapacityList() != null) {
                for (int j = 0; j < statistic.getValue().get(i).getMediaCapacityList().size(); j++) {
                    if (statistic.getValue().get(i).getMediaCapacityList().get(j).getMediaType().contentEquals("chat") && statistic.getValue().get(i).getMediaCapacityList().get(j).getCurrentMargin() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * mostrare un popup "Avviso" di problema tecnico e chiudere la schermata
     */
    private void showTechnicalProblem() {
        // Used when the statistic, create-chat or callback requests fail or return an unusable
        // body.
        DialogUtils.showOkCancelDialog(getContext(), getString(R.string.avviso), getString(R.string.chat_problema_tecnico), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                getActivity().finish();
            }
        });
    }

    /**
     * @param recallCode il numero di telefono da inviare per la richiamata
     */
    private void recallChat(String recallCode) {

        // Names come from the logged username split on dots: first.last gives first and last,
        // while a name without a dot leaves both empty.
        String walletAlias = WalletActivation.isAssociated() ? WalletActivation.getWallet().getAliasWallet() : "";
        String last = AppPreferences.getInstance(getContext()).getLoggedUsername();
        String walletGivenName = "";
        String walletFamilyName = "";

        if (last != null && last.split("\\.").length > 1) {
            walletGivenName = last.split("\\.")[0];
            walletFamilyName = last.split("\\.")[1];
        }

        chatService.callChat(getContext(), walletGivenName, walletFamilyName, walletAlias, recallCode,
                "bancoposta", new ChatCallback<ChatDTO>() {
                    @Override
                    public void onFailure(Call call, IOException exception) {
                        logDebug("...failed: %s", exception.getMessage());
                        showTechnicalProblem();
                    }

                    @Override
                    public void onResponse(Call call, Response response, ChatDTO callDTO) {
                        // Only HTTP 200 counts as success. The list is then replaced by a single
                        // confirmation that names the number.
                        if (response.code() == 200) {
                            messagesAdapter.clearMessages();
                            messagesAdapter.addMessage(ChatMessage.newBot(getString(R.string.native_chat_recall, recallCode)));
                        } else {
                            showTechnicalProblem();
                        }
                    }
                });
    }

    /**
     * Reads capacity again right before connecting, so if capacity has dropped to zero since the
     * start screen, the user is moved to the callback path.
     */
    void postWithCapacity(final String message) {
        chatService.getStatistic(getActivity(), new ChatCallback<ChatStatistic>() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUtils.hideLoading();
                showTechnicalProblem();
            }

            @Override
            public void onResponse(Call call, Response response, ChatStatistic statistic) {
                DialogUtils.hideLoading();
                if (statistic == null || statistic.getValue() == null) {
                    showTechnicalProblem();
                } else {
                    connectChat(message, hasChatCapacity(statistic));
                }
            }
        });
    }

    /**
     * @param phoneNumber   il numero di telefono indicato dall'utente
     * @param chatAvailable se è true avviare la chat, se è false mostrare il messaggio "Richiamata.."
     */
    private void connectChat(String phoneNumber, boolean chatAvailable) {

        // The list is cleared first in both branches.
        messagesAdapter.clearMessages();
        logDebug("\nInitialize...");

        if (chatAvailable) {

            // Debug mode sets a fixed chat id, so isChatActive passes and the input opens without
            // any service call.
            if (debugMode) {
                appendMessage(ChatMessage.newBot("Sei in modalità Debug, digita un testo"));
                messageCounter = 0;
                chatId = "Debug";
                setMessageLayoutVisible(true);
                setInputEnabled(true);
            } else {
                appendMessage(ChatMessage.newBot(getString(R.string.chat_bot_join_text)));
                String walletAlias = WalletActivation.isAssociated() ? WalletActivation.getWallet().getAliasWallet() : "";

                String last = AppPreferences.getInstance(getContext()).getLoggedUsername();
                // Unlike recallChat, a username without a dot still yields a given name: first
                // gives first and an empty family name.
                String walletGivenName = last != null ? last.split("\\.")[0] : "";
                String walletFamilyName = last != null && last.split("\\.").length > 1 ? last.split("\\.")[1] : "";


                chatService.createChat(getContext(), "bancoposta", last,
                        walletGivenName, walletFamilyName, walletAlias, phoneNumber, "bancoposta", new ChatCallback<ChatClickDTO>() {
                            @Override
                            public void onFailure(Call call, IOException exception) {
                                logDebug("...failed: %s", exception.getMessage());
                                showTechnicalProblem();
                            }

                            @Override
                            public void onResponse(Call call, Response response, ChatClickDTO startChat) {
                                try {
                                    // The create response must carry action StartChat and a
                                    // non-empty id. Anything else, or an exception while handling
                                    // it, ends in the technical problem dialog.
                                    if (startChat == null || startChat.action == null || !startChat.action.equals("StartChat") || TextUtils.isEmpty(startChat.id)) {
                                        showTechnicalProblem();
                                    } else {
                                        chatId = startChat.id;
                                        logDebug("\nChat Initialized: id=%s", startChat.id);
                                        // From here, responses go through the shared chatCallback,
                                        // which starts the polling loop when the state is
                                        // CONNECTED or TRANSCRIPT.
                                        chatService.startChat(chatId, "Test", chatCallback);
                                    }
                                } catch (Exception e) {
                                    Log.e(logTag, "", e);
                                    showTechnicalProblem();
                                }
                            }
                        });
            }
        } else {
            logDebug("\nRichiamata...");
            // Same messages as the no-capacity branch of startChat, plus the entered number stored
            // on the action message.
            callbackMode = true;
            appendMessage(ChatMessage.newBot(getString(R.string.chat_bot_cgs_text)));
            appendMessage(ChatMessage.newBotWithAction(getString(R.string.chat_bot_nooperator_text),
                    getString(R.string.chat_bot_nooperator_button)));
            // Index 1 is the action message appended just above, since the list was emptied at the
            // start. Storing the number there carries it over to the later callback request.
            messagesAdapter.getMessages().get(1).setNumTel(phoneNumber);
            DialogUtils.showSimpleMessage(getActivity(), getString(R.string.avviso), getString(R.string.chat_bot_nooperator_text));
        }
    }

    private void sendMessage() {
        // Does nothing until a chat id exists, and nothing after disconnect.
        if (!isChatActive()) {
            return;
        }

        // Debug mode echoes the text and a canned reply locally with consecutive ids, without any
        // network call.
        if (debugMode) {
            messageCounter++;
            final String text = mTvChatText.getText().toString();
            messagesAdapter.addMessage(ChatMessage.newClient(text, messageCounter));

            messageCounter++;
            messagesAdapter.addMessage(ChatMessage.newAgent("Risposta " + text, messageCounter));
        } else {
            logDebug("\nSend...");
            final String text = mTvChatText.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                // The input is cleared as soon as the request is issued. The SEND value is what
                // the shared callback compares against to tell a send apart from the other
                // requests.
                chatService.sendMessage(chatId, secureKey, userId, text, "SEND", chatCallback);
                clearInput();
            }
        }
    }

    private void refreshChat() {
        if (!isChatActive()) {
            return;
        }
        logDebug("\nReferesh...");
        // Sends back the last reported queue position as text, -1 until the service reports one.
        chatService.refreshChat(chatId, secureKey, userId,
                Integer.toString(queuePosition), chatCallback);
    }

    private void disconnect() {
        // Runs only once, because active is cleared at the end. isChatActive is checked before
        // active changes because it reads active, and the service is told only if a chat id
        // exists.
        if (!active) {
            return;
        }
        logDebug("\nDisconnect");
        appendMessage(ChatMessage.newBot(getString(R.string.chat_bot_disconnected)));
        cancelRefresh();
        if (isChatActive()) {
            chatService.disconnectChat(chatId, chatCallback);
        }

        active = false;
        setMessageLayoutVisible(false);
    }

    private void scheduleRefresh() {
        if (!isChatActive()) {
            return;
        }

        if (debugMode) {
            return;
        }

        // Each call counts one attempt and replaces any pending poll with a new one five seconds
        // out. After 60 attempts without a response carrying transcripts, about five minutes of
        // polling, it disconnects instead; for example, a count of 61 disconnects.
        retryCount++;
        // Removing first keeps at most one pending poll, even when onResume and a response both
        // schedule one.
        cancelRefresh();

        if (retryCount <= 60) {
            handler.postDelayed(refreshRunnable, 5000);
        } else {
            disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects whenever a chat id is set, regardless of the active flag.
        if (chatService != null && !TextUtils.isEmpty(chatId)) {
            chatService.disconnectChat(chatId, chatCallback);
        }
    }

    private void cancelRefresh() {
        handler.removeCallbacks(refreshRunnable);
    }

    private void handleChatResponse(final ChatDTO chatDTO) {

        // A null response or a missing state shows a connection error and schedules no further
        // poll.
        if (chatDTO == null || TextUtils.isEmpty(chatDTO.chatIxnState)) {
            logDebug("...completed with ERRORS!!!");
            DialogUtils.showConnectionError(getActivity(), null);

        } else {

            // Tokens are only overwritten by non-empty values, so a response without them keeps
            // the values from earlier responses.
            if (!TextUtils.isEmpty(chatDTO.secureKey)) {
                secureKey = chatDTO.secureKey;
            }
            if (!TextUtils.isEmpty(chatDTO.userId)) {
                userId = chatDTO.userId;
            }

            if (!TextUtils.isEmpty(chatDTO.position)) {
                queuePosition = chatDTO.getPositionInt();
            }

            logDebug("...completed - SecureKey=%s - UserId=%s - Position=%s", secureKey, userId, queuePosition);

            // Any state other than TRANSCRIPT or CONNECTED ends the session.
            if (!chatDTO.chatIxnState.equals("TRANSCRIPT") &&
                    !chatDTO.chatIxnState.equals("CONNECTED")) {
                disconnect();
            } else if (chatDTO.transcripts != null && chatDTO.transcripts.length > 0) {
                retryCount = 0; //Reimposto il contatore di retry quando ricevo
                for (ChatTranscript transcript : chatDTO.transcripts) {
                    // A joined notice opens the input and is shown with its source name as text.
                    // Typing notices are dropped, and other transcripts are shown only when they
                    // are messages.
                    if (transcript.isActionNoticeJoined()) {
                        setMessageLayoutVisible(true);
                        setInputEnabled(true);
                        appendTranscript(transcript);
                    } else if (!transcript.isActionNoticeTypingStarted() &&
                            !transcript.isActionNoticeTypingStopped()) {

                        if (transcript.isActionMessage()) {
                            appendTranscript(transcript);
                        }
                    }
                    logDebug("\n\tTranscript %s - Message: %s", transcript.getPosition(), transcript.getMessage());
                }
                // Polling continues after every connected response, with or without transcripts;
                // only transcripts reset the retry count.
                scheduleRefresh();
            } else {
                scheduleRefresh();
            }
        }
    }

    private void setMessageLayoutVisible(boolean visible) {
        mMessageLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setInputEnabled(boolean enabled) {
        mSendButton.setEnabled(enabled);
        mTvChatText.setEnabled(enabled);
    }

    private void clearInput() {
        mTvChatText.setText("");
    }

    private boolean isChatActive() {
        // Gates sending, polling and scheduling on both a live session and a known chat id.
        return active && !TextUtils.isEmpty(chatId);
    }

    private void logDebug(String message, Object... arguments) {
        Log.d(logTag, String.format(message, arguments));
    }

    private void appendTranscript(ChatTranscript transcript) {
        // Drops transcripts whose id is not above the newest shown message, so one seen on an
        // earlier poll is not added again. For example, if the last id is 7, ids 5 to 7 are
        // dropped and 8 is added.
        int lastId = messagesAdapter.getLastMessage().getId();
        if (transcript.getId() > lastId && (transcript.isActionMessage() || transcript.isActionNoticeJoined())) {
            ChatMessage message = toChatMessage(transcript);
            appendMessage(message);
        }
    }

    private void appendMessage(ChatMessage message) {
        // Null messages are ignored. The scroll to the last index runs 100 ms later on the main
        // thread.
        if (message == null) {
            return;
        }
        messagesAdapter.addMessage(message);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.smoothScrollToPosition(messagesAdapter.getItemCount() - 1);
                mRecyclerView.scrollTo(0, 0);
            }
        }, 100);
    }

    private ChatMessage toChatMessage(ChatTranscript transcript) {
        // Agent transcripts become agent messages and all others become client messages. The
        // transcript id is kept so appendTranscript can compare later ids against it.
        String text = transcript.isActionNoticeJoined() ? transcript.getSourceName() : transcript.getMessage();
        if (transcript.isSourceAgent()) {
            return ChatMessage.newAgent(text, transcript.getId());
        } else {
            return ChatMessage.newClient(text, transcript.getId());
        }
    }

    /**
     * Shared by the start, send, refresh and disconnect requests; both outcomes go to the methods
     * below.
     */
    private class ChatDtoCallback implements ChatCallback<ChatDTO> {
        @Override
        public void onFailure(Call call, IOException exception) {
            onSendFailed(call, exception);
        }

        @Override
        public void onResponse(Call call, Response response, ChatDTO chatDTO) {
            onSendResponse(call, response, chatDTO);
        }
    }

    private void onSendFailed(Call call, Exception exception) {
        // A failed send re-enables the input; any other failed request schedules the next refresh.
        if ("SEND".equals(call.request().tag())) {
            setInputEnabled(true);
        } else {
            scheduleRefresh();
        }

        logDebug("...failed: %s", exception.getMessage());
    }

    private void onSendResponse(Call call, Response response, ChatDTO chatDTO) {
        try {
            // A successful send clears the input again before the common handling. Exceptions from
            // the handling are logged and not rethrown.
            if ("SEND".equals(call.request().tag())) {
                clearInput();
            }
            handleChatResponse(chatDTO);
        } catch (Exception e) {
            Log.d(logTag, "Exception", e);
        }
    }

}
