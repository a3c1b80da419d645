/*
 * Drives a name-entry screen whose text field is changed only by an on-screen keyboard grid, with
 * multi-tap kana keys, kana-to-kanji candidates and D-pad focus moves between the keyboard, the
 * candidate row and two footer buttons. The field holds committed text with a composing span
 * spliced in at cursorPosition: the uncommitted reading kanaInput, underlined, followed by a
 * one-character bar. Every edit cuts out the range from cursorPosition to cursorPosition + 1 +
 * kanaInput.length() and reinserts composingHtml. Key presses update kanaInput, then
 * updateComposingState rebuilds composingHtml, and requestKanaKanji sends the reading to the API,
 * whose XML reply fills the candidate row. Choosing a candidate or pressing the footer button
 * commits text, possibly one segment at a time, and the finished name goes to the listener as a
 * nickname, first name or last name.
 */
package jp.obnovio.android.ui.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.KanaKanjiAdapter;
import jp.obnovio.android.adapter.KeyboardAdapter;
import jp.obnovio.android.api.Api;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.FragmentInputNameBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.KeyboardItem;
import jp.obnovio.android.model.KeyboardItemListBuilder;
import jp.obnovio.android.model.KeyboardItemType;
import jp.obnovio.android.model.KeyboardType;
import jp.obnovio.android.ui.activity.EditAccountActivity;
import jp.obnovio.android.ui.activity.EditProfileActivity;
import jp.obnovio.android.ui.view.SpacesItemDecoration;
import jp.obnovio.android.xml.XMLObject;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the keyboard adapter's focus-edge listener, the host's key dispatcher and back handler,
 * and the candidate adapter's selection listener, so the host activity must route key and back
 * events here.
 */
public class InputNameFragment extends BaseFragment implements KeyboardAdapter.OnRecyclerViewItemNextFocusChangeListener, FragmentKeyDispatcher, FragmentBackPressedDelegator, KanaKanjiAdapter.OnRecyclerViewKanaKanjiListener {
    /**
     * Adapter position of the keyboard key that held focus when focus left for the footer or
     * candidate row; the dispatch and commit code use it to send focus back to that key.
     */
    private int focusPosition;
    private boolean firstName;
    /**
     * Index in the field where the composing span starts, which equals the length of committed
     * text before it; the kana and the bar sit just after this index.
     */
    private int cursorPosition;
    /**
     * Position inside the pressed key's character string for multi-tap cycling; it is reset to 0
     * when a different key is pressed and wraps to 0 past the string's end.
     */
    private int candidateIndex;
    private boolean nickname;
    private String initialText;
    /**
     * Uncommitted reading shown underlined at the cursor; it is the text sent for conversion and
     * is cleared or shortened on commit.
     */
    private String kanaInput = "";
    /**
     * Both markup strings are built once here with an empty reading and rebuilt in
     * updateComposingState; any edit that inserts composingHtml must run that method first, or it
     * inserts a stale reading.
     */
    private String underlinedHtml = "<u><font color= #2FBA27>" + kanaInput + "</font></u>";
    private String composingHtml = underlinedHtml + "<font color=\"#FFFFFF\">|</font>";
    /**
     * Main-thread handler used for the multi-tap timeout and for scrolling after the field's
     * layout updates.
     */
    private final Handler handler = new Handler();
    private KeyboardAdapter keyboardAdapter;
    private KanaKanjiAdapter kanaKanjiAdapter;
    private OnInputNameFragmentFragmentInteractionListener listener;
    private FragmentInputNameBinding binding;
    /**
     * Adapter position of the last kana key pressed within the timeout window; -1 means the next
     * press starts a new character instead of cycling the last one.
     */
    private int lastButtonId = -1;
    /**
     * Set to false by the first kana key press.
     */
    private boolean firstKeyPending = true;
    /**
     * The conversion request in flight, kept so that a newer keystroke can cancel it before its
     * reply overwrites newer candidates.
     */
    Call pendingCall;
    /**
     * For a multi-segment reply, one candidate list per segment, in the same order as
     * segmentTexts; commitCandidate consumes them from the front.
     */
    ArrayList segments = new ArrayList();
    /**
     * Reading of each segment in a multi-segment reply; the length of the first entry tells
     * commitCandidate how many kana to drop from kanaInput.
     */
    private final ArrayList segmentTexts = new ArrayList();
    /**
     * 同じボタンの連打判定をリセットするRunnable
     */
    final Runnable clearComposingTask = () -> {
        // Runs 1000 ms after the last kana key press, so the next press of the same key appends a
        // new character instead of cycling the previous one.
        lastButtonId = -1;
        handler.removeCallbacks(this.clearComposingTask);
    };
    /**
     * カタカナ→半角カナ変換の対象となるカタカナ
     */
    private final char[] kanaChars = {
            'ァ', 'ア', 'ィ', 'イ', 'ゥ', 'ウ', 'ェ', 'エ', 'ォ', 'オ', 'カ', 'ガ', 'キ',
            'ギ', 'ク', 'グ', 'ケ', 'ゲ', 'コ', 'ゴ', 'サ', 'ザ', 'シ', 'ジ', 'ス', 'ズ',
            'セ', 'ゼ', 'ソ', 'ゾ', 'タ', 'ダ', 'チ', 'ヂ', 'ッ', 'ツ', 'ヅ', 'テ', 'デ',
            'ト', 'ド', 'ナ', 'ニ', 'ヌ', 'ネ', 'ノ', 'ハ', 'バ', 'パ', 'ヒ', 'ビ', 'ピ',
            'フ', 'ブ', 'プ', 'ヘ', 'ベ', 'ペ', 'ホ', 'ボ', 'ポ', 'マ', 'ミ', 'ム', 'メ',
            'モ', 'ャ', 'ヤ', 'ュ', 'ユ', 'ョ', 'ヨ', 'ラ', 'リ', 'ル', 'レ', 'ロ', 'ヮ',
            'ワ', 'ヰ', 'ヱ', 'ヲ', 'ン', 'ヴ', 'ヵ', 'ヶ'};
    /**
     * カタカナ→半角カナ変換用
     */
    private final String[] halfWidthKana = new String[]{
            "ｧ", "ｱ", "ｨ", "ｲ", "ｩ", "ｳ", "ｪ", "ｴ", "ｫ", "ｵ", "ｶ", "ｶﾞ",
            "ｷ", "ｷﾞ", "ｸ", "ｸﾞ", "ｹ", "ｹﾞ", "ｺ", "ｺﾞ", "ｻ", "ｻﾞ", "ｼ", "ｼﾞ",
            "ｽ", "ｽﾞ", "ｾ", "ｾﾞ", "ｿ", "ｿﾞ", "ﾀ", "ﾀﾞ", "ﾁ", "ﾁﾞ", "ｯ", "ﾂ",
            "ﾂﾞ", "ﾃ", "ﾃﾞ", "ﾄ", "ﾄﾞ", "ﾅ", "ﾆ", "ﾇ", "ﾈ", "ﾉ", "ﾊ", "ﾊﾞ", "ﾊﾟ",
            "ﾋ", "ﾋﾞ", "ﾋﾟ", "ﾌ", "ﾌﾞ", "ﾌﾟ", "ﾍ", "ﾍﾞ", "ﾍﾟ", "ﾎ", "ﾎﾞ", "ﾎﾟ",
            "ﾏ", "ﾐ", "ﾑ", "ﾒ", "ﾓ", "ｬ", "ﾔ", "ｭ", "ﾕ", "ｮ", "ﾖ", "ﾗ", "ﾘ",
            "ﾙ", "ﾚ", "ﾛ", "ﾜ", "ﾜ", "ｲ", "ｴ", "ｦ", "ﾝ", "ｳﾞ", "ｶ", "ｹ",
    };
    /**
     * toHalfWidth indexes halfWidthKana by the offset from this first character, which works
     * because kanaChars runs in code-point order with no gaps and both tables have the same 86
     * entries; for example 'ガ' is index 11 and maps to "ｶﾞ", a two-character result.
     */
    private final char firstKanaChar = kanaChars[0];
    private final char lastKanaChar = kanaChars[kanaChars.length - 1];

    /**
     * Use this factory method to create a new instance of
     * InputNameFragment, where set arguments to initialText and isFirstName
     */
    public static InputNameFragment newInstance(String text, Boolean isFirstName) {
        // The nickname flag is not set here, so onCreate reads it as false and isFirstName selects
        // between the first-name and last-name modes.
        InputNameFragment fragment = new InputNameFragment();
        Bundle args = new Bundle();
        args.putString("key_input_text_name", text);
        args.putBoolean("key_is_first_name", isFirstName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets only the nickname flags, so onCreate reads the first-name flag as false and the title
     * and commit callback use the nickname branch.
     */
    public static InputNameFragment newNicknameInstance(String text) {
        InputNameFragment fragment = new InputNameFragment();
        Bundle args = new Bundle();
        args.putString("key_input_text_name", text);
        args.putBoolean("key_is_nickname", true);
        args.putBoolean("key_is_endless", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * テキストエリアでカーソル位置が見えるようにスクロールする。
     */
    private void scrollToCursor() {
        // Measures the pixel width of everything up to the end of the composing kana, which is the
        // point that must stay visible.
        int scrollX =
                (int) Layout.getDesiredWidth(binding.inputEditText.getText().subSequence(0, cursorPosition + kanaInput.length()), binding.inputEditText.getPaint());
        int containerWidth = binding.inputScrollView.getWidth();
        // Puts that point 65 px inside the right edge; for example, 500 px of text in a 400 px
        // view scrolls to 500 - 335 = 165.
        int offset = scrollX - (containerWidth - 65);
        binding.inputScrollView.scrollTo(offset, 0);
    }


    /**
     * 文字列(ひらがな)から漢字変換をしたい場合に呼び出す
     */
    private void requestKanaKanji() {
        // Cancels the previous request first, so only the reply for the latest reading reaches
        // showCandidates.
        cancelKanaKanjiCall();
        // Sends the current reading even when it is empty, because every key handler calls this
        // after editing kanaInput.
        pendingCall = Api.getKanaKanji(kanaInput, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call call, Response response) {
                // A cancelled call's reply is dropped, so a slow old reply cannot replace the
                // candidates for newer input.
                if (call.isCanceled()) {
                    return;
                }
                // On an unsuccessful HTTP status nothing happens, so the old candidates stay on
                // screen.
                if (response.isSuccessful()) {
                    ArrayList<String> kanajis = new ArrayList<>();
                    // Both segment lists are cleared before parsing, so a single-segment or
                    // unparsable reply leaves them empty and commitCandidate then takes its
                    // one-shot branch.
                    segmentTexts.clear();
                    segments.clear();
                    try {
                        // Reads the body as XML and converts it to JSON; "#_" is the key that
                        // conversion uses for an element's text.
                        XMLObject xmlObject = new XMLObject(((ResponseBody) response.body()).string());
                        JSONObject json = xmlObject.toJSONObject();
                        if (json == null) {
                            return;
                        }
                        JSONObject jsonSegmentList = json.getJSONObject("ResultSet")
                                .getJSONObject("Result").getJSONObject("SegmentList");
                        // The converter gives "Segment" as a single object when the reading is one
                        // segment and as an array when it splits into several, so both shapes are
                        // handled.
                        Object segmentList = jsonSegmentList.get("Segment");
                        // For one segment, its candidates are shown directly and nothing is stored
                        // in segments.
                        if (segmentList instanceof JSONObject) {
                            JSONArray candidates = ((JSONObject) segmentList).getJSONObject("CandidateList").getJSONArray("Candidate");
                            for (int i = 0; i < candidates.length(); i++) {
                                kanajis.add(candidates.getJSONObject(i).getString("#_"));
                            }
                            showCandidates(kanajis);
                        } else if (segmentList instanceof JSONArray && ((JSONArray) segmentList).length() != 0) {
                            JSONArray segments = (JSONArray) segmentList;
                            for (int i = 0; i < segments.length(); i++) {
                                kanajis = new ArrayList<>();
                                JSONObject segment = segments.getJSONObject(i);
                                String segmentText = segment.getJSONObject("SegmentText").getString("#_");
                                segmentTexts.add(segmentText);
                                JSONArray candidates = segment.getJSONObject("CandidateList").getJSONArray("Candidate");
                                for (int j = 0; j < candidates.length(); j++) {
                                    kanajis.add(candidates.getJSONObject(j).getString("#_"));
                                }
                                InputNameFragment.this.segments.add(kanajis);
                            }
                            // showCandidates appends to the list it receives, so the stored first
                            // segment list also gains the katakana and half-width forms of the
                            // whole reading.
                            showCandidates((ArrayList<String>) InputNameFragment.this.segments.get(0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any parse error the reading itself becomes the only candidate, and
                        // showCandidates then adds its katakana forms, so the user can still
                        // commit something.
                        kanajis.add(kanaInput);
                        showCandidates(kanajis);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                // Cancellation also arrives through onFailure; it is checked here so a cancelled
                // call does not overwrite newer candidates.
                if (call.isCanceled()) {
                    return;
                }
                // A network failure falls back to the reading itself, as the parse-error path
                // does.
                ArrayList<String> emptyList = new ArrayList<>();
                emptyList.add(kanaInput);
                showCandidates(emptyList);
            }
        }, getContext());
    }

    private void cancelKanaKanjiCall() {
        // Nulling the field after cancel lets a later call skip a request that is already stopped.
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
    }

    /**
     * テキストを入力する
     */
    private void insertText(String text) {
        String BeforeCursor = binding.inputEditText.getText().subSequence(0, cursorPosition).toString();
        // The cut skips the composing kana and the cursor bar, so the old span is not kept.
        String afterCursor = binding.inputEditText.getText().subSequence(cursorPosition + 1 + kanaInput.length(), binding.inputEditText.getText().length()).toString();

        // The old span is rebuilt from composingHtml after the inserted text, so the reading and
        // the bar move right along with the cursor.
        String newText = BeforeCursor + text + afterCursor;
        binding.inputEditText.setText(newText);
        // The field's length is cursorPosition + text length + length of the rest, so the else
        // branch runs only when the text and the rest are both empty, and there both insert
        // positions are the same.
        if (cursorPosition < binding.inputEditText.getText().length()) {
            binding.inputEditText.getText().insert(cursorPosition + text.length(), Html.fromHtml(composingHtml));
        } else {
            binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(composingHtml));
        }
        // The cursor advances past the inserted text, which is now committed; kanaInput is
        // unchanged.
        cursorPosition += text.length();
        // Posted so the measurement runs after the new text has been laid out.
        handler.post(() -> scrollToCursor());
    }

    /**
     * 押されたボタンがひらがな入力の時に呼び出す
     */
    private void inputKana(String input, int id) {
        // Stops the pending timeout so that each press restarts the 1000 ms window rather than
        // letting an earlier one expire mid-sequence.
        handler.removeCallbacks(clearComposingTask);
        String beforeCursor;
        String afterCursor;
        boolean editLast = false;

        // The same key within the window cycles the character it added last; for a five-character
        // key string, presses go to index 0, 1, 2, 3, 4 and then wrap back to 0.
        if (lastButtonId == id) {
            beforeCursor = binding.inputEditText.getText().subSequence(0, cursorPosition).toString();
            afterCursor = binding.inputEditText.getText().subSequence(cursorPosition + 1 + kanaInput.length(), binding.inputEditText.getText().length()).toString();
            candidateIndex++;

            // Wraps the cycle index once it reaches the length of the key's character string.
            if (input.length() <= candidateIndex) {
                candidateIndex = 0;
            }
            editLast = true;
        } else {
            beforeCursor = binding.inputEditText.getText().subSequence(0, cursorPosition).toString();
            afterCursor = binding.inputEditText.getText().subSequence(cursorPosition + 1 + kanaInput.length(), binding.inputEditText.getText().length()).toString();
            candidateIndex = 0;
            lastButtonId = id;
        }

        // Takes one character of the key's string, so input must be non-empty or substring throws.
        String currentText = input.substring(candidateIndex, candidateIndex + 1);
        // Removes the composing span entirely; it is reinserted from composingHtml after kanaInput
        // changes.
        String newText = beforeCursor + afterCursor;
        binding.inputEditText.setText(newText);

        // If the reading was emptied by a commit inside the window, a repeated press has no
        // character to replace and appends instead.
        if (editLast) {
            if (!kanaInput.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder(kanaInput);
                stringBuilder.setLength(stringBuilder.length() - 1);
                kanaInput = stringBuilder.toString();
                // The append to kanaInput happens inside this log call's argument, so the call
                // cannot be removed without losing the keystroke.
                Log.debug("htmlInputText", kanaInput += currentText);
            } else {
                kanaInput += currentText;
            }
            updateComposingState();
            binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(composingHtml));
        } else {
            Log.debug("htmlInputText", kanaInput += currentText);
            updateComposingState();
            binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(composingHtml));
        }
        // Cleared only once, after the first kana key press.
        if (firstKeyPending) {
            firstKeyPending = false;
        }

        // Starts the window in which a repeat press of the same key cycles instead of appending.
        handler.postDelayed(clearComposingTask, 1000);
        handler.post(() -> scrollToCursor());
    }

    /**
     * 押されたボタンが数字入力の時に呼び出す
     */
    private void inputNumber(String input) {
        // Number keys also append to the composing reading, so digits go through conversion and
        // commit like kana; they do not take part in multi-tap cycling.
        String beforeCursor = binding.inputEditText.getText().subSequence(0, cursorPosition).toString();
        String afterCursor = binding.inputEditText.getText().subSequence(cursorPosition + 1 + kanaInput.length(), binding.inputEditText.getText().length()).toString();
        String newText = beforeCursor + afterCursor;
        binding.inputEditText.setText(newText);

        // The key's text is appended whole, so a key string longer than one character adds all of
        // it.
        kanaInput += input;
        updateComposingState();
        binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(composingHtml));
        handler.post(() -> scrollToCursor());
    }

    /**
     * 漢字候補が変化する度に呼び出す
     */
    private void showCandidates(ArrayList<String> kanajiList) {
        // Builds the katakana and half-width forms of the whole reading; for "がく" these are "ガク"
        // and "ｶﾞｸ".
        String newKanaInput = toKatakana(kanaInput);
        String halfWidthText = toHalfWidthString(newKanaInput);
        boolean containsKatakana = false;
        boolean containsHalfWidth = false;

        // Checks whether the server already returned either form, so neither is added twice.
        for (String kanaji : kanajiList) {
            if (containsKatakana && containsHalfWidth) {
                break;
            }
            if (kanaji.equals(newKanaInput)) {
                containsKatakana = true;
            }
            if (kanaji.equals(halfWidthText)) {
                containsHalfWidth = true;
            }
        }

        // Missing forms go at the end of the list, after the server's candidates.
        if (!containsKatakana) {
            kanajiList.add(newKanaInput);
        }
        if (!containsHalfWidth) {
            kanajiList.add(halfWidthText);
        }

        // The adapter is set again after each update so the candidate row shows the new list.
        kanaKanjiAdapter.setItems(kanajiList, false);
        kanaKanjiAdapter.notifyDataSetChanged();
        binding.secondaryList.setAdapter(kanaKanjiAdapter);
    }

    /**
     * 入力中の文字列の表示とボタンの状態を更新する
     */
    private void updateComposingState() {
        // Must run before any insert of composingHtml that follows a kanaInput change, or the
        // field shows the old reading.
        underlinedHtml = "<u><font color= #2FBA27>" + kanaInput + "</font></u>";

        if (kanaInput.length() == 0) {
            // Adapter position 9 is restyled only when its view is bound and is an image key;
            // otherwise the change is skipped.
            RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(9);
            if (viewHolder != null && viewHolder instanceof KeyboardAdapter.ImageViewHolder) {
                KeyboardAdapter.ImageViewHolder keyboardDeleteItemViewHolder = (KeyboardAdapter.ImageViewHolder) viewHolder;
                keyboardDeleteItemViewHolder.container.setFocusable(true);
                keyboardDeleteItemViewHolder.icon.setColorFilter(-855638017, PorterDuff.Mode.SRC_IN);
            }
            binding.footerText.setText(getContext().getResources().getString(R.string.h1));
            binding.secondaryListContainer.setVisibility(View.INVISIBLE);
            // With no reading, the candidate row is hidden and the bar uses the first colour, so a
            // footer press submits the name.
            composingHtml = underlinedHtml + "<font color=\"#FFFFFF\">|</font>";
        } else {
            RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(9);
            if (viewHolder != null && viewHolder instanceof KeyboardAdapter.ImageViewHolder) {
                KeyboardAdapter.ImageViewHolder keyboardDeleteItemViewHolder = (KeyboardAdapter.ImageViewHolder) viewHolder;
                keyboardDeleteItemViewHolder.container.setFocusable(false);
                keyboardDeleteItemViewHolder.icon.setColorFilter(-867941308, PorterDuff.Mode.SRC_IN);
            }
            binding.footerText.setText(getContext().getResources().getString(R.string.y2));
            binding.secondaryListContainer.setVisibility(View.VISIBLE);
            // With a reading, the candidate row is shown, the bar turns green, and the footer
            // press commits the reading instead.
            composingHtml = underlinedHtml + "<font color=\"#2FBA27\">|</font>";
        }
    }


    /**
     * 文字消す
     */
    private void deleteCharacter() {

        // With no reading, delete removes the committed character before the cursor; with a
        // reading, it removes the last kana.
        if (kanaInput.length() == 0) {
            // Nothing is deleted at the start of the field.
            if (cursorPosition <= 0) {
                return;
            }
            lastButtonId = -1;
            // Cuts the character before the cursor and the bar at cursorPosition; with no reading
            // the span is just the bar, so the rest starts at cursorPosition + 1.
            String BeforeCursor = binding.inputEditText.getText().subSequence(0, cursorPosition - 1).toString();
            String afterCursor =
                    binding.inputEditText.getText().subSequence(cursorPosition + 1, binding.inputEditText.getText().length()).toString();
            String newText = BeforeCursor + afterCursor;
            binding.inputEditText.setText(newText);
            binding.inputEditText.getText().insert(cursorPosition - 1, Html.fromHtml(composingHtml));
            cursorPosition--;
            handler.post(() -> scrollToCursor());


        } else {
            // Clearing the last key stops a following press of the same key from cycling a kana
            // that no longer exists.
            lastButtonId = -1;
            // The cut uses the reading's length before it is shortened below, so the whole old
            // span is removed.
            String BeforeCursor = binding.inputEditText.getText().subSequence(0, cursorPosition).toString();
            String afterCursor =
                    binding.inputEditText.getText().subSequence(cursorPosition + 1 + kanaInput.length(), binding.inputEditText.getText().length()).toString();
            String newText = BeforeCursor + afterCursor;
            binding.inputEditText.setText(newText);
            if (!kanaInput.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder(kanaInput);
                stringBuilder.setLength(stringBuilder.length() - 1);
                kanaInput = stringBuilder.toString();
                updateComposingState();
            }
            // Reinserted at the same index, because only the reading shrank and the cursor did not
            // move.
            binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(composingHtml));

            handler.post(() -> scrollToCursor());
        }
    }

    /**
     * カーソルを左に移動
     */
    private void moveCursorLeft() {
        // Any cursor move ends multi-tap cycling.
        lastButtonId = -1;
        // No move at the start of the field.
        if (cursorPosition <= 0) {
            return;
        }

        String BeforeCursor = binding.inputEditText.getText().subSequence(0, cursorPosition).toString();
        String afterCursor = binding.inputEditText.getText().subSequence(cursorPosition + 1 + kanaInput.length(), binding.inputEditText.getText().length()).toString();
        String newText = BeforeCursor + afterCursor;
        binding.inputEditText.setText(newText);
        // The whole span, with any reading, moves one place left, so the character that was before
        // it now follows it.
        binding.inputEditText.getText().insert(cursorPosition - 1, Html.fromHtml(composingHtml));

        // The post runs after this method returns, so scrollToCursor sees the decremented cursor.
        handler.post(() -> scrollToCursor());
        cursorPosition--;
    }

    /**
     * カーソルを右に移動
     */
    private void moveCursorRight() {
        lastButtonId = -1;
        // Stops when nothing follows the span; for "ab|" with cursorPosition 2 and no reading, 2
        // >= 3 - 1, so there is no move.
        if (cursorPosition + kanaInput.length() >= binding.inputEditText.getText().length() - 1) {
            return;
        }

        String BeforeCursor = binding.inputEditText.getText().subSequence(0, cursorPosition).toString();
        String afterCursor = binding.inputEditText.getText().subSequence(cursorPosition + 1 + kanaInput.length(), binding.inputEditText.getText().length()).toString();
        String newText = BeforeCursor + afterCursor;
        binding.inputEditText.setText(newText);
        // Reinserts the span after the next committed character, in the text with the span
        // removed.
        binding.inputEditText.getText().insert(cursorPosition + 1, Html.fromHtml(composingHtml));

        cursorPosition++;
        handler.post(() -> scrollToCursor());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once, so the same binding is reused if the view is created again.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_input_name, container, false);
        }
        // The nickname flag wins over the first-name flag when picking the title.
        if (nickname) {
            binding.titleText.setText(getString(R.string.z3));
        } else if (firstName) {
            binding.titleText.setText(getString(R.string.A2));
        } else {
            binding.titleText.setText(getString(R.string.C2));
        }
        kanaKanjiAdapter = new KanaKanjiAdapter(this);
        // With no reading, the footer press submits the committed text without the bar; with a
        // reading, it commits the reading as typed.
        binding.footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is cut out by the same range used elsewhere, so the listener receives
                // only committed characters.
                if (kanaInput.length() == 0) {
                    String BeforeCursor = binding.inputEditText.getText().subSequence(0, cursorPosition).toString();
                    String afterCursor =
                            binding.inputEditText.getText().subSequence(cursorPosition + 1 + kanaInput.length(), binding.inputEditText.getText().length()).toString();
                    String newText = BeforeCursor + afterCursor;
                    if (nickname) {
                        listener.onNicknameInput(newText);
                    } else if(firstName) {
                        listener.onFirstNameInput(newText);
                    } else {
                        listener.onLastNameInput(newText);
                    }
                } else {
                    // Committing the reading itself matches the first check in commitCandidate, so
                    // the whole composition ends at once.
                    commitCandidate(kanaInput);
                }
            }
        });
        // Ends name entry for the current mode, as the back key does.
        binding.footerSubText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNameConfirmed(firstName);
            }
        });

        initViews();
        return binding.getRoot();
    }

    /**
     * 初期化
     */
    private void initViews() {
        // Text may come in long, so horizontal scrolling is driven by scrollToCursor with the
        // scroll bar hidden.
        binding.inputScrollView.setAnimation(null);
        binding.inputScrollView.setHorizontalScrollBarEnabled(false);
        // The field is disabled and has no key listener, so its text changes only through this
        // class's edit methods.
        binding.inputEditText.setEnabled(false);
        binding.inputEditText.setKeyListener(null);

        // initialText is read in onCreate and defaults to empty when the argument is missing.
        if (!initialText.isEmpty()) {
            binding.inputEditText.setText(initialText);
        } else {
            binding.inputEditText.setText("");
        }
        // The cursor starts after the initial text, and the empty composing span goes at the end.
        cursorPosition = initialText.length();
        binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(composingHtml));

        // 候補リスト
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.secondaryList.setHasFixedSize(true);
        binding.secondaryList.setLayoutManager(layoutManager);
        // アニメーションをオフにする
        binding.secondaryList.setItemAnimator(null);

        // キーボード
        GridLayoutManager layoutManagerKeyboard = new GridLayoutManager(getContext(), 5);
        // Each key's span in the five-column grid comes from its line count, set just below.
        binding.recyclerView.setLayoutManager(layoutManagerKeyboard);
        // ItemDecoration（間隔調整）
        int standard = getResources().getDimensionPixelSize(R.dimen.K0);
        int deadline = getResources().getDimensionPixelSize(R.dimen.M0);
        // The binding is reused across view recreation, so the spacing decoration is added only if
        // none exists, keeping gaps from stacking.
        if (binding.recyclerView.getItemDecorationCount() == 0) {
            binding.recyclerView.addItemDecoration(new SpacesItemDecoration(standard, deadline));
        }
        binding.recyclerView.setHasFixedSize(true);
        List<KeyboardItem> keyboardItems;
        // The kana layout set depends on whether the device locale is Japanese; the same choice is
        // repeated when switching layouts.
        if (LocaleManager.isJapanese(getContext())) {
            keyboardItems = KeyboardItemListBuilder.buildKanaPlainItems();
        } else {
            keyboardItems = KeyboardItemListBuilder.buildKanaVariantPlainItems();
        }
        keyboardAdapter = new KeyboardAdapter(keyboardItems, true, KeyboardType.KANA);
        // The lookup reads the adapter's current items, so it stays right after updateItems swaps
        // the layout.
        layoutManagerKeyboard.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return ((KeyboardItem) keyboardAdapter.getItems().get(position)).getLineCount();
            }
        });
        binding.recyclerView.setAdapter(keyboardAdapter);
        // アニメーションをオフにする
        binding.recyclerView.setItemAnimator(null);
        // リスナー
        KeyboardAdapter.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener =
                (v, item, position) -> {
                    // Layout-switch keys replace the key set; a press for the layout already shown
                    // does nothing.
                    if (item.getType() == KeyboardItemType.TYPE) {
                        if (item.getKeyboardType() == KeyboardType.ALPHABET_MOBILE_INPUT) {
                            List<KeyboardItem> keyboardItems1;
                            if (LocaleManager.isJapanese(getContext())) {
                                keyboardItems1 = KeyboardItemListBuilder.buildMobileKeypadItems();
                            } else {
                                keyboardItems1 = KeyboardItemListBuilder.buildMobileKeypadAltItems();
                            }
                            // This check runs after the new list is built, so a repeat press only
                            // wastes that build.
                            if (keyboardAdapter.getKeyboardType() == KeyboardType.ALPHABET_MOBILE_INPUT) {
                                return;
                            }
                            keyboardAdapter.updateItems(keyboardItems1, KeyboardType.ALPHABET_MOBILE_INPUT);
                            // Only these adapter ranges are refreshed on a layout switch:
                            // positions 1 to 3, 6 to 8, and from 11 on.
                            keyboardAdapter.notifyItemRangeChanged(1, 3);
                            keyboardAdapter.notifyItemRangeChanged(6, 3);
                            keyboardAdapter.notifyItemRangeChanged(11, keyboardItems1.size());
                        } else if (item.getKeyboardType() == KeyboardType.KANA) {
                            if (keyboardAdapter.getKeyboardType() == KeyboardType.KANA) {
                                return;
                            }
                            List<KeyboardItem> keyboardItems1;
                            if (LocaleManager.isJapanese(getContext())) {
                                keyboardItems1 = KeyboardItemListBuilder.buildKanaPlainItems();
                            } else {
                                keyboardItems1 = KeyboardItemListBuilder.buildKanaVariantPlainItems();
                            }
                            keyboardAdapter.updateItems(keyboardItems1, KeyboardType.KANA);
                            keyboardAdapter.notifyItemRangeChanged(1, 3);
                            keyboardAdapter.notifyItemRangeChanged(6, 3);
                            keyboardAdapter.notifyItemRangeChanged(11, keyboardItems1.size());
                        } else if (item.getKeyboardType() == KeyboardType.NUMBER) {
                            if (keyboardAdapter.getKeyboardType() == KeyboardType.NUMBER) {
                                return;
                            }
                            List<KeyboardItem> keyboardItems1;
                            if (LocaleManager.isJapanese(getContext())) {
                                keyboardItems1 = KeyboardItemListBuilder.buildKanaRowNumberItems();
                            } else {
                                keyboardItems1 = KeyboardItemListBuilder.buildKanaRowNumberVariantItems();
                            }
                            keyboardAdapter.updateItems(keyboardItems1, KeyboardType.NUMBER);
                            keyboardAdapter.notifyItemRangeChanged(1, 3);
                            keyboardAdapter.notifyItemRangeChanged(6, 3);
                            keyboardAdapter.notifyItemRangeChanged(11, keyboardItems1.size());
                        }
                    } else if (item.getType() == KeyboardItemType.IMAGE) {
                        // Image keys are told apart by their drawable id: delete and insert also
                        // request conversion, while cursor moves do not.
                        if (item.getNumericValue() == R.drawable.Q) {
                            deleteCharacter();
                            requestKanaKanji();
                        } else if (item.getNumericValue() == R.drawable.q) {
                            moveCursorLeft();
                        } else if (item.getNumericValue() == R.drawable.r) {
                            moveCursorRight();
                        } else if (item.getNumericValue() == R.drawable.R) {
                            insertText(item.getText());
                            requestKanaKanji();
                        }
                    } else {
                        // This key swaps the last kana with the form returned by toggleKanaCase;
                        // an empty result means the kana has no other form, and nothing changes.
                        if (item.getKeyboardType() == KeyboardType.TEN_MARU) {
                            if (!kanaInput.isEmpty()) {
                                // Only the last character of the reading is toggled.
                                String targetText = KeyboardItemListBuilder.toggleKanaCase(kanaInput.subSequence(kanaInput.length() - 1, kanaInput.length()).toString());
                                if (targetText.isEmpty()) {
                                    return;
                                }
                                StringBuilder stringBuilder = new StringBuilder(kanaInput);
                                stringBuilder.setLength(stringBuilder.length() - 1);
                                kanaInput = stringBuilder.toString();
                                kanaInput += targetText;
                                updateComposingState();
                            }
                            // With no reading, this still rebuilds the span and sends an empty
                            // conversion request.
                            String BeforeCursor = binding.inputEditText.getText().subSequence(0, cursorPosition).toString();
                            String afterCursor = binding.inputEditText.getText().subSequence(cursorPosition + 1 + kanaInput.length(), binding.inputEditText.getText().length()).toString();
                            String newText = BeforeCursor + afterCursor;
                            binding.inputEditText.setText(newText);
                            binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(composingHtml));
                            handler.post(() -> scrollToCursor());
                            requestKanaKanji();
                        } else {
                            // The active layout picks the handler: number layouts append the key's
                            // text, and others cycle through the key's secondary text.
                            if (keyboardAdapter.getKeyboardType() == KeyboardType.NUMBER) {
                                inputNumber(item.getText());
                                requestKanaKanji();
                            } else {
                                // The adapter position serves as the key id for repeat-press
                                // detection.
                                inputKana(item.getSecondaryText(), position);
                                requestKanaKanji();
                            }
                        }
                    }
                };
        keyboardAdapter.setOnNextFocusChangeListener(this);
        keyboardAdapter.setOnItemClickListener(onRecyclerViewItemClickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onFocusRight(int position) {
        return false;
    }

    /**
     * Remembers the key so a later up press on the footer returns to it.
     */
    @Override
    public boolean onFocusDown(int position) {
        focusPosition = position;
        binding.footerText.requestFocus();
        return true;
    }

    /**
     * Goes up into the candidate row only when it is visible and non-empty; otherwise it returns
     * true, which keeps focus on the keyboard.
     */
    @Override
    public boolean onFocusUp(int position) {
        focusPosition = position;
        if (kanaKanjiAdapter.getItemCount() != 0 && binding.secondaryListContainer.getVisibility() == View.VISIBLE) {
            RecyclerView.ViewHolder viewHolder = binding.secondaryList.findViewHolderForAdapterPosition(0);
            if (viewHolder != null) {
                viewHolder.itemView.requestFocus();
                return true;
            }
            return false;
        }
        // Returning true here blocks the default focus search above the keyboard.
        return true;
    }

    @Override
    public boolean onFocusLeft(int position) {
        return false;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // While the keyboard has focus, its adapter handles every key event, including key-up.
        if (binding.recyclerView.hasFocus()) {
            return keyboardAdapter.handleKeyEvent(keyEvent);
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return false;
        } else if (binding.footerText.hasFocus()) {
            // Up from the footer returns to the key remembered in onFocusDown; if that view is not
            // bound, the event is not consumed.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(focusPosition);
                if (viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                    return true;
                }
                return false;
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right is consumed so focus stays on the footer button.
                return true;
            }
        } else if (binding.footerSubText.hasFocus()) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(focusPosition);
                if (viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                    return true;
                }
                return false;
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left from this button runs the host's back handling but returns false, so the
                // event also goes on to default handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && binding.footerSubText.hasFocus()) {
                    handleBack();
                }
            }
        } else if (binding.secondaryList.hasFocus()) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(focusPosition);
                if (viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                    return true;
                }
            }
            // Down from the candidate row returns to the remembered key; other keys go to the
            // candidate adapter for moving within the row.
            return kanaKanjiAdapter.handleKeyNavigation(keyEvent);
        }
        return false;
    }

    public boolean handleBack() {
        // Back handling goes to the listener only when one of these two activities hosts the
        // fragment; elsewhere it reports false.
        if (getActivity() instanceof EditProfileActivity) {
            return listener.handleBack();
        } else if (getActivity() instanceof EditAccountActivity) {
            return listener.handleBack();
        } else {
            return false;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always ends entry for the current mode and consumes the event.
        listener.onNameConfirmed(firstName);
        return true;
    }

    @Override
    public void onKanaKanjiSelected(String text) {
        commitCandidate(text);
    }

    /**
     * Replaces the whole span with the chosen text; the shortened reading, if any, is put back
     * from composingHtml afterward.
     */
    private void commitCandidate(String text) {
        String BeforeCursor = binding.inputEditText.getText().subSequence(0, cursorPosition).toString();
        String afterCursor =
                binding.inputEditText.getText().subSequence(cursorPosition + 1 + kanaInput.length(), binding.inputEditText.getText().length()).toString();
        String newText = BeforeCursor + text + afterCursor;
        binding.inputEditText.setText(newText);
        // The chosen text becomes committed, so the span now starts after it.
        cursorPosition += text.length();

        String newKanaInput = toKatakana(kanaInput);
        String halfWidthText = toHalfWidthString(newKanaInput);
        // The composition ends when the choice is the reading itself or one of its katakana forms,
        // or when no second segment remains; single-segment replies leave both lists empty and
        // always take this branch.
        if (TextUtils.equals(text, kanaInput)
                || TextUtils.equals(text, newKanaInput)
                || TextUtils.equals(text, halfWidthText)
                || segmentTexts.size() <= 1
                || segments.size() <= 1) {
            // Clearing the reading first makes updateComposingState hide the candidate row and
            // build an empty span.
            kanaInput = "";
            updateComposingState();
            binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(composingHtml));
            ArrayList<String> emptyList = new ArrayList<>();
            kanaKanjiAdapter.setItems(emptyList, false);
            kanaKanjiAdapter.notifyDataSetChanged();
            binding.secondaryListContainer.setVisibility(View.INVISIBLE);
            // Focus returns to the remembered key unless the commit came from the footer button,
            // which keeps focus.
            RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(focusPosition);
            if (!binding.footerText.hasFocus() && viewHolder != null) {
                viewHolder.itemView.requestFocus();
            }
        } else {
            // Drops the first segment's reading from the front; for "やまだたろう" with segments "やまだ"
            // and "たろう", choosing "山田" leaves "たろう" and one segment, so the next commit ends the
            // composition.
            int clearLength = ((String) segmentTexts.get(0)).length();
            kanaInput = kanaInput.subSequence(clearLength, kanaInput.length()).toString();
            updateComposingState();
            binding.inputEditText.getText().insert(cursorPosition, Html.fromHtml(composingHtml));
            // Removed after the length is read, keeping segments and segmentTexts aligned for the
            // next commit.
            segments.remove(0);
            segmentTexts.remove(0);

            // Shows the next segment's candidates, passing true, and moves focus to the first one
            // so the user can keep picking.
            kanaKanjiAdapter.setItems((ArrayList<String>) segments.get(0), true);
            kanaKanjiAdapter.notifyDataSetChanged();
            RecyclerView.ViewHolder viewHolder = binding.secondaryList.findViewHolderForAdapterPosition(0);
            if (viewHolder != null) {
                viewHolder.itemView.requestFocus();
            }
        }
        handler.post(() -> scrollToCursor());
    }

    public void setListener(OnInputNameFragmentFragmentInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the finished name for each mode and the request to leave entry; handleBack's result
     * is passed back as this fragment's result.
     */
    public interface OnInputNameFragmentFragmentInteractionListener {
        boolean handleBack();

        /**
         * 姓または名の入力を終える
         */
        void onNameConfirmed(boolean isFirstName);

        void onLastNameInput(String text);

        void onFirstNameInput(String text);

        void onNicknameInput(String text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults and initialText stays null.
        if (getArguments() != null) {
            initialText = getArguments().getString("key_input_text_name", "");
            firstName = getArguments().getBoolean("key_is_first_name", false);
            nickname = getArguments().getBoolean("key_is_nickname", false);
        }
    }

    /**
     * Maps each character on its own, so voiced katakana become two half-width characters and the
     * result can be longer than the input.
     */
    public String toHalfWidthString(String fullWidth) {

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < fullWidth.length(); i++) {
            sb.append(toHalfWidth(fullWidth.charAt(i)));
        }

        return sb.toString();

    }

    public String toHalfWidth(char fullWidthChar) {
        // Characters outside the katakana table are returned unchanged, so hiragana, kanji and
        // digits pass through.
        if (fullWidthChar >= firstKanaChar && fullWidthChar <= lastKanaChar) {
            return halfWidthKana[fullWidthChar - firstKanaChar];
        }
        return String.valueOf(fullWidthChar);
    }

    /**
     * ひらがな→カタカナ
     *
     * @param str String
     * @return String カタカナ
     */
    public static String toKatakana(String str) {
        StringBuffer sbStr = new StringBuffer(str);
        int len = sbStr.length();
        for (int i = 0; i < len; i++) {
            int c = (int) sbStr.charAt(i);
            // Shifts code points 12353 to 12435, the hiragana block, by 96 into katakana; for
            // example, 'あ' (12354) becomes 'ア' (12450), and other characters stay the same.
            if (c >= 12353 && c <= 12435) {
                c += 96;
                sbStr.setCharAt(i, (char) c);
            }
        }
        return sbStr.toString();
    }

    public void focusConfirmButton() {
        binding.footerText.requestFocus();
    }

    public void requestBackButtonFocus() {
        binding.footerSubText.requestFocus();
    }

    public void requestKeyboardFocus() {
        // Focuses the key at adapter position 1 only when its view is bound; otherwise the call
        // does nothing.
        RecyclerView.ViewHolder viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(1);
        if (viewHolder != null) {
            viewHolder.itemView.requestFocus();
        }

    }
}
