/*
 * Shows the detail page for one word, taken either from the word service by id or from an online
 * search term passed in the intent. onCreate fills the two text rows, wires the listeners and
 * inflates three online panels whose view ids are the ID_* constants. The background tasks and the
 * toggle logic find their panels by those same ids, so addOnLineTranslatePanel must run before any
 * task starts or any panel is toggled. A header click either starts the panel's fetch, when its
 * content view is still empty, or toggles its content, so the views themselves hold the loaded
 * state. In online-search mode all lookups start at once.
 */
package com.cylafen.plentranslator;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylafen.common.CommonFunction;
import com.cylafen.common.Translate;
import com.cylafen.components.LinearLayoutForListView;
import com.cylafen.holder.ExampleSentenceAdapter;
import com.cylafen.holder.ExampleSentencePanelHolder;
import com.cylafen.holder.TranslatePanelViewHolder;
import com.cylafen.model.ExampleSentence;
import com.cylafen.model.TranslateResult;
import com.cylafen.model.WordModel;
import com.cylafen.service.MSTranslate;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The injected fields below are first read after super.onCreate returns in onCreate, so they must
 * be filled by then.
 */
@ContentView(R.layout.activity_show)
public class DetailActivity extends BaseActivity {

    @InjectView(R.id.tvLangFrom)
    TextView tvLangFrom;
    @InjectView(R.id.tvLangTo)
    TextView tvLangTo;

    @InjectView(R.id.btnBack)
    ImageButton btnBack;

    @InjectView(R.id.tvExpand)
    TextView tvExpand;
    @InjectView(R.id.ivExpand)
    ImageView ivExpand;
    @InjectView(R.id.ivCollapse)
    ImageView ivCollapse;
    @InjectView(R.id.tvCollapse)
    TextView tvCollapse;

    @InjectView(R.id.btnSound)
    ImageButton btnSound;

    @InjectView(R.id.btnSoundTo)
    ImageButton btnSoundTo;

    @InjectView(R.id.progressSound)
    ProgressBar progressSound;

    @InjectView(R.id.layoutLangTo)
    RelativeLayout layoutLangTo;

    @InjectView(R.id.layoutOnlineTranslate)
    LinearLayout layoutOnlineTranslate;
    @InjectView(R.id.svContainer)
    ScrollView svContainer;

    List<ExampleSentence> exampleList;

    int indexExample = 0;

    /**
     * These become the view ids of the three inflated panels. Every lookup in the tasks and
     * helpers goes through layoutOnlineTranslate.findViewById with one of them, so they must stay
     * distinct from the other ids inside that container.
     */
    public static int ID_GOOGLE_CONTROL = 9001;
    public static int ID_MS_CONTROL = 9002;
    public static int ID_GOOGLE_EXAMPLE_SENTENCE = 9003;

    WordModel detailWord;

    TranslateTask translateTask;
    MSTranslateTask msTranslateTask;
    MSDictionaryTask msDictionaryTask;
    SpeechTask speechTask;
    ExampleSentenceTask exampleSentenceTask;
    Handler exampleHandler;

    int configShowExample = 1;

    private static String EXAMPLE_COMPLETE = "example_complete";
    private static String EXAMPLE_ERROR = "example_error";
    private static String K_EXAMPLE = "k_example";
    /**
     * Set only on the online-search path in onCreate. It makes onCreate start every lookup at once
     * instead of waiting for a header click.
     */
    private boolean isAutoOnlineTranslate = false;

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so these calls keep
        // finished fetches from touching the panels of a destroyed activity.
        cancelTask(msDictionaryTask);
        cancelTask(msTranslateTask);
        cancelTask(translateTask);
        cancelTask(exampleSentenceTask);
        super.onDestroy();
    }

    /**
     * Null tasks and finished tasks are skipped. cancel(true) also interrupts the worker thread if
     * it is running.
     */
    private void cancelTask(AsyncTask task) {
        if(task != null
                && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }

    private View.OnClickListener expandAllOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each call either starts its panel's fetch, when the panel has no content yet, or
            // forces the panel's content VISIBLE.
            showGoogleTranslateResult(View.VISIBLE);
            showMicrosoftTranslateResult(View.VISIBLE);
            showGoogleExample(View.VISIBLE);

            // The instant jump and the smooth scroll both target the top, so the view ends at 0,0
            // even if a smooth scroll is already in progress.
            svContainer.scrollTo(0,0);
            svContainer.smoothScrollTo(0,0);

        }
    };

    /**
     * Loaded means that panel's tvContent is non-empty. When it is empty the visible argument is
     * ignored and the panel's visibility is left to TranslateTask.onPostExecute. For example, the
     * first header click on an empty panel fetches, and a click after a successful result toggles
     * it.
     */
    private void showGoogleTranslateResult(int visible) {
        if(!isGetGoogleComplete()) {
            if(detailWord != null) {
                translateTask =
                        new TranslateTask();
                translateTask.execute(detailWord.langFrom.trim());
            }
        }
        else {
            // Reached only when content exists, so VIEW_TOGGLE here flips the panel rather than
            // refetching.
            toggleVisible(ID_GOOGLE_CONTROL, visible);
        }
    }

    /**
     * The lookup text is what tvLangTo currently shows, not the source word. A successful
     * TranslateTask also fills this panel's list, so this task may never be needed.
     */
    private void showGoogleExample(int visible) {
        if(!isGetGoogleExampleComplete()) {
            exampleSentenceTask = new ExampleSentenceTask();
            exampleSentenceTask.execute(tvLangTo.getText().toString());
        }
        else
            toggleVisible(ID_GOOGLE_EXAMPLE_SENTENCE, visible);
    }

    private void showMicrosoftTranslateResult(int visible) {
        // Only the translate text is checked, so a panel whose text loaded but whose dictionary
        // failed will not fetch the dictionary again.
        if(!isGetMicrosoftComplete()) {
            if(detailWord != null) {
                msTranslateTask =
                        new MSTranslateTask();

                msTranslateTask.execute(detailWord.langFrom.trim());

                // The dictionary lookup runs only when CommonFunction.isGetMSExample accepts the
                // current and the other language. The translate task above runs regardless.
                if(CommonFunction.isGetMSExample(CURRENT_LANG, Languages.getOtherShortName(CURRENT_LANG))) {
                    msDictionaryTask = new MSDictionaryTask();
                    msDictionaryTask.execute(detailWord.langFrom.trim());
                }
            }
        }
        else {
            toggleVisible(ID_MS_CONTROL, visible);
        }
    }

    private View.OnClickListener collapseAllOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Forces GONE on all three panels without starting any fetch, even for panels that
            // never loaded.
            toggleVisible(ID_GOOGLE_CONTROL, View.GONE);
            toggleVisible(ID_MS_CONTROL, View.GONE);
            toggleVisible(ID_GOOGLE_EXAMPLE_SENTENCE, View.GONE);
        }
    };

    private View.OnClickListener getGoogleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showGoogleTranslateResult(VIEW_TOGGLE);
        }
    };

    private View.OnClickListener getMSOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showMicrosoftTranslateResult(VIEW_TOGGLE);
        }
    };

    private View.OnClickListener getExampleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showGoogleExample(VIEW_TOGGLE);
        }
    };

    private View.OnClickListener btnSoundOnlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The sound button sits inside layoutTitle, so the parent lookup finds the tvContent
            // of whichever panel was clicked. That lets one listener serve both translate panels.
            RelativeLayout layoutTitle = (RelativeLayout)v.getParent();
            TextView tvContent = (TextView)layoutTitle.findViewById(R.id.tvContent);

            String translate = tvContent.getText().toString();

            // Nothing plays while the panel is still empty, before a fetch has filled it.
            if(!TextUtils.isEmpty(translate)) {
                String url;
                try {
                    // The URL is built before the spinner is shown, so a failure here is only
                    // printed and the spinner stays hidden.
                    url = getPlayToUrl(translate);
                    progressSound.setVisibility(View.VISIBLE);
                    speechTask =
                            new SpeechTask();
                    speechTask.execute(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Sentinel for toggleVisible. -1 differs from View.VISIBLE (0), INVISIBLE (4) and GONE (8), so
     * it cannot be mistaken for a real visibility.
     */
    static int VIEW_TOGGLE = -1;

    private void toggleVisible(int panelId) {
        toggleVisible(panelId, VIEW_TOGGLE);
    }

    /**
     * The panel lookup is not null-checked and must follow addOnLineTranslatePanel. A panel
     * without a layoutContent child is silently skipped.
     */
    private void toggleVisible(int panelId, int visible) {
        View panel = this.layoutOnlineTranslate.findViewById(panelId);
        LinearLayout layoutContent = (LinearLayout)panel.findViewById(R.id.layoutContent);

        if(layoutContent != null) {
            // With VIEW_TOGGLE, VISIBLE becomes GONE, and both GONE and INVISIBLE become VISIBLE.
            // Any other value is applied as given.
            if(VIEW_TOGGLE == visible) {
                if(layoutContent.getVisibility() == View.VISIBLE) {
                    layoutContent.setVisibility(View.GONE);
                }
                else {
                    layoutContent.setVisibility(View.VISIBLE);
                }
            }
            else {
                layoutContent.setVisibility(visible);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 0 is the default and means no stored word was requested.
        int detailModelId = getIntent().getIntExtra(DETAIL_MODEL_ID, 0);
        String onlineSearchWord = getIntent().getStringExtra(ONLINE_SEARCH_WORD);

        progressSound.setVisibility(View.GONE);

        // Online mode requires both a non-empty search word and no id. If an id is present, the
        // database path wins even when a search word is also given.
        if(!TextUtils.isEmpty(onlineSearchWord) && detailModelId == 0) {
            detailWord = new WordModel();
            detailWord.langFrom = onlineSearchWord;
            // An empty translation keeps the trim() and Html.fromHtml calls below from failing on
            // null.
            detailWord.langTo = "";

            //Online Translate
            isAutoOnlineTranslate = true;

            // The stored-translation row is hidden because an online search has nothing saved to
            // show there.
            layoutLangTo.setVisibility(View.GONE);
        }
        else {
            //Database Retrieve
            initWordService();
            // This may yield null. Then both text rows keep their layout text and the show methods
            // skip starting any translate fetch.
            detailWord = wordService.getById(detailModelId,
                    CURRENT_LANG);
        }

        if(detailWord != null) {
            this.tvLangFrom.setText(detailWord.langFrom.trim());
            // The stored translation is parsed as HTML, so its markup is rendered rather than
            // shown as text.
            this.tvLangTo.setText(Html.fromHtml(detailWord.langTo.trim()));
        }

        tvExpand.setOnClickListener(expandAllOnClickListener);
        ivExpand.setOnClickListener(expandAllOnClickListener);
        ivCollapse.setOnClickListener(collapseAllOnClickListener);
        tvCollapse.setOnClickListener(collapseAllOnClickListener);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailActivity.this.finish();
            }
        });

        btnSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                try {
                    // If detailWord is null, the NullPointerException lands in this catch and
                    // nothing plays.
                    url = getPlayUrl(detailWord.langFrom.trim());
                    progressSound.setVisibility(View.VISIBLE);
                    speechTask =
                            new SpeechTask();
                    speechTask.execute(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnSoundTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                try {
                    url = getPlayToUrl(detailWord.langTo.trim());
                    progressSound.setVisibility(View.VISIBLE);
                    // Unlike the other two sound buttons, this task is not stored in speechTask.
                    new SpeechTask().execute(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The panels must exist before the auto tasks below, because their onPreExecute looks them
        // up by id at once.
        addOnLineTranslatePanel();

        if(isAutoOnlineTranslate) {

            translateTask =
                    new TranslateTask();
            translateTask.execute(detailWord.langFrom.trim());

            msTranslateTask =
                    new MSTranslateTask();
            msTranslateTask.execute(detailWord.langFrom.trim());

            // In auto mode the dictionary task starts without the isGetMSExample language check
            // that showMicrosoftTranslateResult applies.
            msDictionaryTask = new MSDictionaryTask();
            msDictionaryTask.execute(detailWord.langFrom.trim());
        }

        initSoundMessageHandler();

        initAdLayout();
    }

    private void initSoundMessageHandler() {
        // Created on the main thread without a Looper argument, so it binds to the main looper and
        // its messages are handled on the UI thread. msg.obj must be non-null, or equals throws.
        // Both outcomes hide the spinner, and only the error also shows a toast.
        soundMessageHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if(msg.obj.equals(SOUND_DOWNLOAD_COMPLETE)) {
                    progressSound.setVisibility(View.GONE);
                }
                else if(msg.obj.equals(SOUND_DOWNLOAD_ERROR)) {
                    progressSound.setVisibility(View.GONE);
                    Toast.makeText(DetailActivity.this, getString(R.string.play_sound_error), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * The first two panels share the dict_result_view layout and differ in title, click listener
     * and, for the second, the WebView reference. The third uses the example_sentence layout.
     * Views inflated with a null root drop the root's layout params. The order of the addView
     * calls sets the on-screen order.
     */
    private void addOnLineTranslatePanel() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dict_result_view, null);
        TranslatePanelViewHolder holder = new TranslatePanelViewHolder();
        holder.tvTranslateSource = (TextView)v.findViewById(R.id.tvTranslateSource);
        holder.tvContent = (TextView)v.findViewById(R.id.tvContent);

        holder.tvTranslateSource.setText(getString(R.string.google_translate));
        holder.layoutTitle = (RelativeLayout)v.findViewById(R.id.layoutTitle);
        holder.btnExpand = (ImageButton)v.findViewById(R.id.btn_expand);
        holder.tvLabelDictionary = (TextView)v.findViewById(R.id.label_dictionary);
        holder.btnExpand.setOnClickListener(getGoogleOnClickListener);
        holder.layoutTitle.setOnClickListener(getGoogleOnClickListener);
        holder.btnSoundOnline = (ImageButton)v.findViewById(R.id.btnSoundOnline);
        holder.btnSoundOnline.setOnClickListener(btnSoundOnlineClickListener);
        v.setTag(holder);

        View v2 = inflater.inflate(R.layout.dict_result_view, null);
        TranslatePanelViewHolder holder2 = new TranslatePanelViewHolder();
        holder2.tvTranslateSource = (TextView)v2.findViewById(R.id.tvTranslateSource);
        holder2.tvContent = (TextView)v2.findViewById(R.id.tvContent);

        holder2.tvTranslateSource.setText(getString(R.string.ms_trans));
        holder2.layoutTitle = (RelativeLayout)v2.findViewById(R.id.layoutTitle);
        holder2.btnExpand = (ImageButton)v2.findViewById(R.id.btn_expand);
        holder2.btnExpand.setOnClickListener(getMSOnClickListener);
        holder2.tvLabelDictionary = (TextView)v2.findViewById(R.id.label_dictionary);
        holder2.layoutTitle.setOnClickListener(getMSOnClickListener);
        holder2.wvDictionary = (WebView)v2.findViewById(R.id.wvDictionary);
        holder2.btnSoundOnline = (ImageButton)v2.findViewById(R.id.btnSoundOnline);
        holder2.btnSoundOnline.setOnClickListener(btnSoundOnlineClickListener);
        v2.setTag(holder2);

        View v3 = inflater.inflate(R.layout.example_sentence, null);
        ExampleSentencePanelHolder holder3 = new ExampleSentencePanelHolder();
        holder3.tvTranslateSource = (TextView)v3.findViewById(R.id.tvTranslateSource);
        holder3.tvTranslateSource.setText(getString(R.string.goolge_example));
        holder3.progressNet = (ProgressBar)v3.findViewById(R.id.progressNet);
        holder3.btnExpand = (ImageButton)v3.findViewById(R.id.btn_expand);
        holder3.btnExpand.setOnClickListener(getExampleOnClickListener);
        holder3.layoutTitle = (RelativeLayout)v3.findViewById(R.id.layoutTitle);
        holder3.layoutTitle.setOnClickListener(getExampleOnClickListener);
        // The holder tag travels with each view, and the ids set below are what the rest of the
        // class uses to find the panels.
        v3.setTag(holder3);

        v.setId(ID_GOOGLE_CONTROL);
        v2.setId(ID_MS_CONTROL);
        v3.setId(ID_GOOGLE_EXAMPLE_SENTENCE);

        layoutOnlineTranslate.addView(v);
        layoutOnlineTranslate.addView(v2);
        layoutOnlineTranslate.addView(v3);
    }

    /**
     * Strips the callback wrapper text and then URL-decodes what is left. For example,
     * onDictComplete(decodeURIComponent("a%20b")); becomes a%20b and then "a b". Each replace
     * removes every occurrence anywhere in the string, not just at the ends. URLDecoder also turns
     * '+' into a space. An encoding failure returns null.
     */
    private String decodeExample(String example) {
        String unwrapped = example.replace("onDictComplete", "")
                .replace("(decodeURIComponent(\"", "")
                .replace("\"));", "");
        String decoded = null;
        try {
            decoded = URLDecoder.decode(unwrapped, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decoded;
    }

    /**
     * Fills the dictionary WebView of the ID_MS_CONTROL panel and drives that panel's spinner.
     */
    private class MSDictionaryTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // The empty default makes any failure render through the no-dictionary branch of
            // onPostExecute.
            String result = "";

            try {
                String toLang = Languages.getOtherShortName(CURRENT_LANG);

                MSTranslate msTranslate =
                        new MSTranslate();
                result = msTranslate.getDictionary(detailWord.langFrom.trim(), CURRENT_LANG, toLang, this);

                // If decoding throws, for instance on a malformed % escape, the catch below leaves
                // result holding the raw undecoded text.
                result = decodeExample(result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            ProgressBar pb = (ProgressBar)layoutOnlineTranslate.findViewById(ID_MS_CONTROL)
                    .findViewById(R.id.progressNet);
            // The spinner is shown on the UI thread before the background fetch starts.
            toggleProgressBar(pb, View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

            ProgressBar pb = (ProgressBar)layoutOnlineTranslate.findViewById(ID_MS_CONTROL)
                    .findViewById(R.id.progressNet);
            toggleProgressBar(pb, View.GONE);

            TextView tvDictionary = (TextView)layoutOnlineTranslate.findViewById(ID_MS_CONTROL)
                    .findViewById(R.id.tvDictionary);

            TextView tvLabelDictionary = (TextView)layoutOnlineTranslate.findViewById(ID_MS_CONTROL)
                    .findViewById(R.id.label_dictionary);

            WebView wv = (WebView)layoutOnlineTranslate.findViewById(ID_MS_CONTROL)
                    .findViewById(R.id.wvDictionary);

            // A null or whitespace-only result hides the label, the WebView and tvDictionary
            // together.
            if(result != null
                    && !TextUtils.isEmpty(result.trim())) {
                tvLabelDictionary.setVisibility(View.VISIBLE);

                try {
                    wv.setVisibility(View.VISIBLE);
                    // The page is passed to loadData as UTF-8 bytes in base64, with the matching
                    // charset named in the MIME type.
                    wv.getSettings().setDefaultTextEncodingName("UTF-8");
                    wv.loadData(Base64.encodeToString(getFormattedHtml(result).getBytes("UTF-8"), Base64.NO_PADDING),
                            "text/html;charset=UTF-8", "base64");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else {
                wv.setVisibility(View.GONE);
                tvDictionary.setVisibility(View.GONE);
                tvLabelDictionary.setVisibility(View.GONE);
            }

        }
    }

    /**
     * loadData receives only this string, so the two dictionary classes are turned into inline
     * style attributes. Any other class is left as it is. The page goes to loadData in base64,
     * because as plain data the colours' '#' would start a URL fragment and cut the page there.
     */
    private String getFormattedHtml(String html) {
        return html.replace("class=\"dictI\"", "style=\"color:#48486E;font-style:italic;\"")
                .replace("class=\"dictBI\"", "style=\"color:#2D2D2D;font-style:italic;font-weight:800;\"")
                .trim();
    }

    /**
     * Fills only the text area of the ID_MS_CONTROL panel and shows no spinner of its own.
     */
    private class MSTranslateTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = null;

            try {
                String toLang = Languages.getOtherShortName(CURRENT_LANG);

                MSTranslate msTranslate =
                        new MSTranslate();
                // Any exception leaves result null, and onPostExecute treats null like an empty
                // result.
                result = msTranslate.translate(detailWord.langFrom, CURRENT_LANG, toLang, this);
            } catch (Exception e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            TextView tvContent = (TextView)layoutOnlineTranslate.findViewById(ID_MS_CONTROL)
                    .findViewById(R.id.tvContent);

            LinearLayout layoutContent = (LinearLayout)layoutOnlineTranslate.findViewById(ID_MS_CONTROL)
                    .findViewById(R.id.layoutContent);

            // On failure the text is cleared, so isGetMicrosoftComplete stays false and the next
            // header click retries the fetch.
            if(!TextUtils.isEmpty(result)) {
                layoutContent.setVisibility(View.VISIBLE);
                tvContent.setText(result);
            }
            else {
                layoutContent.setVisibility(View.GONE);
                tvContent.setText("");
            }

        }
    }

    private class TranslateTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // If the translator throws, result stays "". If it returns null, result is already
            // null before the throw, so null is returned.
            String result = "";
            try {
                String word = params[0];
                Translate translator =
                        new Translate();
                result = translator.translate(word, CURRENT_LANG, Languages.getOtherShortName(CURRENT_LANG), this);

                if(result == null) {
                    throw new Exception(getString(R.string.translation_failed));
                }
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            ProgressBar pb = (ProgressBar)layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL)
                    .findViewById(R.id.progressNet);
            toggleProgressBar(pb, View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressBar pb = (ProgressBar)layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL)
                    .findViewById(R.id.progressNet);
            // The spinner is hidden before parsing, so it also goes away when the parse below
            // fails.
            toggleProgressBar(pb, View.GONE);

            TextView tvContent = (TextView)layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL)
                    .findViewById(R.id.tvContent);

            TextView tvLabelDictionary = (TextView)layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL)
                    .findViewById(R.id.label_dictionary);

            TextView tvDictionary = (TextView)layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL)
                    .findViewById(R.id.tvDictionary);

            LinearLayout layoutContent = (LinearLayout)layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL)
                    .findViewById(R.id.layoutContent);

            // A null, empty or unparsable result throws inside this try. The empty catch then
            // leaves every view as it was, and the panel stays unloaded.
            try {
                TranslateResult translateResult = convertJsonStringToTranslateResultV3(result);

                if(!TextUtils.isEmpty(translateResult.trans)) {
                    layoutContent.setVisibility(View.VISIBLE);
                    tvContent.setText(translateResult.trans);
                }
                else {
                    // The old text is not cleared here, so isGetGoogleComplete keeps reporting any
                    // earlier content.
                    layoutContent.setVisibility(View.GONE);
                }

                // dictToString is rendered as HTML. An empty string hides both the dictionary
                // label and its text.
                if(!TextUtils.isEmpty(translateResult.dictToString())) {
                    tvLabelDictionary.setVisibility(View.VISIBLE);
                    tvDictionary.setVisibility(View.VISIBLE);
                    tvDictionary.setText(Html.fromHtml(translateResult.dictToString()));
                }
                else {
                    tvDictionary.setVisibility(View.GONE);
                    tvLabelDictionary.setVisibility(View.GONE);
                }

                // The same response also carries example sentences, so this task fills the example
                // panel too. After that, isGetGoogleExampleComplete returns true and
                // showGoogleExample only toggles.
                LinearLayout layoutContentExample =
                        (LinearLayout) layoutOnlineTranslate.findViewById(ID_GOOGLE_EXAMPLE_SENTENCE)
                                .findViewById(R.id.layoutContent);

                if(translateResult.sentenceArr.size() > 0) {
                    layoutContentExample.setVisibility(View.VISIBLE);

                    List<ExampleSentence> sampleList = new ArrayList<ExampleSentence>();

                    for(String s:translateResult.sentenceArr) {
                        ExampleSentence exampleSentence = new ExampleSentence();
                        exampleSentence.sentence = s;
                        // Only the sentence is known here, so each row's translation is left
                        // empty.
                        exampleSentence.translate = "";

                        sampleList.add(exampleSentence);
                    }

                    ExampleSentenceAdapter adapter =
                            new ExampleSentenceAdapter(sampleList, DetailActivity.this,
                                    R.layout.example_item, R.id.tvExampleFrom, R.id.tvExampleTo);

                    LinearLayoutForListView lvExamples = (LinearLayoutForListView)layoutOnlineTranslate.findViewById(ID_GOOGLE_EXAMPLE_SENTENCE)
                            .findViewById(R.id.lvExampleSentences);
                    lvExamples.setAdapter(adapter);
                }
                else
                    layoutContentExample.setVisibility(View.GONE);
            }
            catch(Exception e) {
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Completion is judged from the view. Text means a result was shown, and empty means the panel
     * was never fetched or the fetch failed.
     */
    private boolean isGetGoogleComplete() {
        TextView tvContent = (TextView)layoutOnlineTranslate.findViewById(ID_GOOGLE_CONTROL)
                .findViewById(R.id.tvContent);

        return !TextUtils.isEmpty(tvContent.getText());
    }

    /**
     * Loaded means an adapter with at least one row. Any exception during the check counts as not
     * loaded.
     */
    private boolean isGetGoogleExampleComplete() {
        LinearLayoutForListView lvExample =
                (LinearLayoutForListView)layoutOnlineTranslate.findViewById(ID_GOOGLE_EXAMPLE_SENTENCE)
                .findViewById(R.id.lvExampleSentences);

        try {
            if(lvExample.getAdapter() != null
                    && lvExample.getAdapter().getCount() > 0)
                return true;
        }
        catch(Exception ex) {}

        return false;
    }

    private boolean isGetMicrosoftComplete() {
        TextView tvContent = (TextView)layoutOnlineTranslate.findViewById(ID_MS_CONTROL)
                .findViewById(R.id.tvContent);

        return !TextUtils.isEmpty(tvContent.getText());
    }

    /**
     * Makes the same translate call as TranslateTask but uses only the example sentences from the
     * response.
     */
    private class ExampleSentenceTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                String word = params[0];
                Translate translator =
                        new Translate();
                result = translator.translate(word, CURRENT_LANG, Languages.getOtherShortName(CURRENT_LANG), this);

                if(result == null) {
                    throw new Exception(getString(R.string.translation_failed));
                }
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            ProgressBar pb = (ProgressBar)layoutOnlineTranslate.findViewById(ID_GOOGLE_EXAMPLE_SENTENCE)
                    .findViewById(R.id.progressNet);
            toggleProgressBar(pb, View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty sentence list hides the content. A parse failure is swallowed and leaves
            // the list unchanged.
            try {
                TranslateResult translateResult = convertJsonStringToTranslateResultV3(result);

                LinearLayout layoutContent =
                        (LinearLayout) layoutOnlineTranslate.findViewById(ID_GOOGLE_EXAMPLE_SENTENCE)
                                .findViewById(R.id.layoutContent);

                if(translateResult.sentenceArr.size() > 0) {
                    layoutContent.setVisibility(View.VISIBLE);

                    List<ExampleSentence> sampleList = new ArrayList<ExampleSentence>();

                    for(String s:translateResult.sentenceArr) {
                        ExampleSentence exampleSentence = new ExampleSentence();
                        exampleSentence.sentence = s;
                        exampleSentence.translate = "";

                        sampleList.add(exampleSentence);
                    }

                    ExampleSentenceAdapter adapter =
                            new ExampleSentenceAdapter(sampleList, DetailActivity.this,
                                    R.layout.example_item, R.id.tvExampleFrom, R.id.tvExampleTo);

                    LinearLayoutForListView lvExamples = (LinearLayoutForListView)layoutOnlineTranslate.findViewById(ID_GOOGLE_EXAMPLE_SENTENCE)
                            .findViewById(R.id.lvExampleSentences);
                    lvExamples.setAdapter(adapter);
                }
                else
                    layoutContent.setVisibility(View.GONE);
            }
            catch(Exception e) {

            }

            // Placed after the try, so the spinner is hidden whether or not parsing succeeded.
            ProgressBar pb = (ProgressBar)layoutOnlineTranslate.findViewById(ID_GOOGLE_EXAMPLE_SENTENCE)
                    .findViewById(R.id.progressNet);
            toggleProgressBar(pb, View.GONE);

            super.onPostExecute(result);
        }
    }
}
