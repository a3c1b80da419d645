/*
 * Checks the generated data-binding classes against the layout resources, and then spot-checks a
 * few bindings at runtime. The first test walks every R.layout field across each res/layout*
 * folder and keeps each pair whose tag "<folder>/<name>_0" the generated mapper resolves to that
 * layout id and whose XML file exists in that folder. It inflates each pair into its binding,
 * falling back to parsing that folder's file directly when the configuration picks another
 * variant, and records which view or nested-binding fields stay null. All problems go into one
 * list that is asserted once at the end. The other tests inflate single layouts, set view models,
 * flush with executePendingBindings and compare view state, all within an activity themed by
 * themedActivity.
 */
package jp.obnovio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jp.obnovio.android.databinding.AdapterTopBillboardSectionBinding;
import jp.obnovio.android.databinding.DialogCautionBinding;
import jp.obnovio.android.databinding.FilterSpinnerItemBinding;
import jp.obnovio.android.databinding.FragmentDocumentSimpleBinding;
import jp.obnovio.android.databinding.ViewDetailHeaderBinding;
import jp.obnovio.android.databinding.ViewRealtimeDetailHeaderBinding;
import jp.obnovio.android.feature.signup.Plan;
import jp.obnovio.android.feature.signup.planselect.PlanCheckView;
import jp.obnovio.android.feature.textdoc.SimpleDocument;
import jp.obnovio.android.feature.textdoc.SimpleDocumentViewModel;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.Ranking;
import jp.obnovio.android.ui.fragment.CautionDialogViewModel;
import jp.obnovio.android.ui.viewmodel.DetailHeaderViewModel;
import jp.obnovio.android.ui.viewmodel.realtime.RealtimeDetailHeaderViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Every layout that the app's mapper knows, in each folder variant, inflates through DataBindingUtil
 * into its binding and holds every view that binding expects. All
 * broken layouts are reported together.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    @Test
    public void everyLayoutInflatesIntoItsBindingWithItsViews() throws Exception {
        AppCompatActivity activity = themedActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // One parent reused for every inflation; passing it with attachToParent false lets the
        // root's layout params resolve without adding the view.
        FrameLayout parent = new FrameLayout(activity);
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        // The path is relative to the working directory, so the test must run from the module
        // root; each folder whose name starts with layout is one variant.
        File[] folders = new File("src/main/res").listFiles(f -> f.getName().startsWith("layout"));

        List<String> failures = new ArrayList<>();
        // Layout names with underscores removed, so they can be compared later with lowercased
        // binding class names; dialog_caution becomes dialogcaution.
        Set<String> tried = new HashSet<>();
        // A binding field, with the layouts (folder variants) that left it null / some variant that held it
        Map<Field, List<String>> nullIn = new HashMap<>();
        Set<Field> heldSomewhere = new HashSet<>();
        for (Field layout : R.layout.class.getFields()) {
            // R.layout fields are static ints, so the instance argument is null.
            int id = layout.getInt(null);
            for (File folder : folders) {
                // The tag the generated code stamps on a variant's root, for example
                // layout/dialog_caution_0 for the plain layout folder.
                String tag = folder.getName() + "/" + layout.getName() + "_0";
                // Skips a folder whose file is not known to the mapper under this id, or that has
                // no such file at all.
                if (mapper.getLayoutId(tag) != id || !new File(folder, layout.getName() + ".xml").exists()) {
                    continue;
                }
                tried.add(layout.getName().replace("_", ""));
                try {
                    // DataBindingUtil chooses among the variants by the current configuration,
                    // which may not be this folder's.
                    ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, parent, false);
                    // The root's tag tells which variant was actually inflated; a different tag
                    // means another folder's file was used.
                    if (binding == null || !tag.equals(binding.getRoot().getTag())) {
                        // Another variant is chosen by this configuration: inflate this folder's file itself.
                        binding = DataBindingUtil.bind(inflater.inflate(parse(activity, folder, layout), parent, false));
                    }
                    // Either path can yield no binding; that is reported and the loop moves on to
                    // the next folder.
                    if (binding == null) {
                        failures.add(tag + ": no binding");
                        continue;
                    }
                    // Climbs from the generated Impl class through its base binding classes and
                    // stops at ViewDataBinding, so only generated fields are checked.
                    for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                        for (Field field : c.getDeclaredFields()) {
                            // Only instance fields that hold a view or a nested binding are
                            // checked; static fields and fields of other types, such as bound
                            // variables, are skipped.
                            if (Modifier.isStatic(field.getModifiers())
                                    || !(View.class.isAssignableFrom(field.getType())
                                            || ViewDataBinding.class.isAssignableFrom(field.getType()))) {
                                continue;
                            }
                            // Generated fields need not be public, so access is forced before
                            // reading them.
                            field.setAccessible(true);
                            if (field.get(binding) == null) {
                                // Fields are keyed by their Field object, so a field declared on a
                                // base class is shared by every variant, while a field of an Impl
                                // class belongs to that class alone.
                                nullIn.computeIfAbsent(field, f -> new ArrayList<>()).add(tag);
                            } else {
                                heldSomewhere.add(field);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Inflation errors can arrive wrapped, so the chain is followed to its
                    // innermost cause.
                    Throwable cause = e;
                    while (cause.getCause() != null) {
                        cause = cause.getCause();
                    }
                    // The trace keeps the first frame, then skips frames up to the first app
                    // frame, keeps that one and stops. If the first frame is in android.view and
                    // the third is the first app frame, the text holds frames one and three.
                    StringBuilder at = new StringBuilder();
                    for (StackTraceElement frame : cause.getStackTrace()) {
                        if (at.length() == 0 || frame.getClassName().startsWith("jp.")) {
                            at.append(" at ").append(frame);
                        }
                        if (frame.getClassName().startsWith("jp.")) {
                            break;
                        }
                    }
                    failures.add(tag + ": " + cause + at);
                }
            }
        }
        // A field that only another configuration variant of the layout holds may stay null.
        for (Map.Entry<Field, List<String>> e : nullIn.entrySet()) {
            // A base-class field may be null in one variant when another variant holds it; a field
            // null in every variant, or one declared on an Impl class, is always reported.
            if (!heldSomewhere.contains(e.getKey()) || e.getKey().getDeclaringClass().getSimpleName().endsWith("Impl")) {
                failures.add(e.getValue() + ": " + e.getKey().getDeclaringClass().getSimpleName() + "."
                        + e.getKey().getName() + " is null");
            }
        }
        // Every binding class in the tree has its layout known to the mapper.
        Set<String> unmapped = new TreeSet<>();
        // Reads the generated source directory by a relative path, like the layout folders above.
        for (String file : new File("src/main/java/jp/obnovio/android/databinding").list()) {
            String name = file.replace(".java", "");
            // Cuts the name at its last "Binding" and lowercases it: DialogCautionBindingImpl
            // gives dialogcaution, which must be among the layouts tried.
            if (name.endsWith("Impl") && !tried.contains(name.substring(0, name.lastIndexOf("Binding")).toLowerCase())) {
                unmapped.add(name);
            }
        }
        if (!unmapped.isEmpty()) {
            failures.add("never built: " + unmapped);
        }
        // The message gives the count and every failure, one per line.
        assertTrue(failures.size() + " failures:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /**
     * The live header's views follow the properties they show: an event bound after the header
     * shows its short message, a live status shows the status box, and a long title takes the smaller title size.
     */
    @Test
    public void realtimeHeaderFollowsTheEventAndTheStatus() {
        AppCompatActivity activity = themedActivity();
        ViewRealtimeDetailHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.view_realtime_detail_header, new FrameLayout(activity), false);
        RealtimeDetailHeaderViewModel header = new RealtimeDetailHeaderViewModel(activity);
        binding.setViewModel(header);
        // Applies the initial state first, so the checks below show that the views follow later
        // changes.
        binding.executePendingBindings();
        EventMeta event = new EventMeta();
        event.name = "Morning News";
        event.short_message = "The day's first headlines.";
        // The event is bound after the view model was set, so the header must notify the binding
        // for the new text to appear.
        header.bindEvent(event);
        binding.executePendingBindings();
        header.setStatusType(3);
        binding.executePendingBindings();
        assertEquals("The day's first headlines.", binding.ratingText.getText().toString());
        assertEquals(View.VISIBLE, binding.ratingText.getVisibility());
        assertEquals(View.VISIBLE, binding.statusLayout.getVisibility());
        header.setTitle("Morning News from the River Stage");
        binding.executePendingBindings();
        // getTextSize returns pixels, so the expected size is read as pixels too; a delta of zero
        // demands an exact match.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.q), binding.titleText.getTextSize(), 0f);
    }

    /** The views land in the fields that name them, and the values in the views that their names say. */
    @Test
    public void bindingsPutEachViewAndValueInItsPlace() {
        AppCompatActivity activity = themedActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);

        // With a null parent the root gets no layout params, which these field and text checks do
        // not need.
        AdapterTopBillboardSectionBinding billboard = DataBindingUtil.inflate(inflater, R.layout.adapter_top_billboard_section, null, false);
        // Checks that the field is wired to the view carrying that id, not merely to some view.
        assertEquals(R.id.id_7f0900ba, billboard.footerLayout.getId());
        FilterSpinnerItemBinding filter = DataBindingUtil.inflate(inflater, R.layout.filter_spinner_item, null, false);
        assertEquals(R.id.icon, filter.iconView.getId());

        DialogCautionBinding caution = DataBindingUtil.inflate(inflater, R.layout.dialog_caution, null, false);
        caution.setViewModel(new CautionDialogViewModel("Read this first.", false));
        caution.executePendingBindings();
        // The title comes from a string resource, not from the message given to the view model.
        assertEquals(activity.getString(R.string.g5), caution.titleText.getText().toString());
        FragmentDocumentSimpleBinding document = DataBindingUtil.inflate(inflater, R.layout.fragment_document_simple, null, false);
        document.setViewModel(new SimpleDocumentViewModel(new SimpleDocument("Notes", "Read this first.")));
        document.executePendingBindings();
        assertEquals("Notes", document.titleText.getText().toString());
        // A ranked title that is not bought shows its ranking, and the purchased tag's box stays hidden.
        DetailHeaderViewModel header = new DetailHeaderViewModel(false);
        header.setRanking(new Ranking(Ranking.TYPE_TOTAL_RANKING, "Drama", 3));
        ViewDetailHeaderBinding detail = DataBindingUtil.inflate(inflater, R.layout.view_detail_header, null, false);
        // A binding observes LiveData values it reads only once it has a lifecycle owner.
        detail.setLifecycleOwner(activity);
        detail.setViewModel(header);
        detail.executePendingBindings();
        assertEquals(View.VISIBLE, detail.topRankingView.getVisibility());
        assertEquals(View.GONE, detail.rankingContainer.getVisibility());
        PlanCheckView plan = new PlanCheckView(activity, null);
        // setPlan is called statically on the view, the way a binding adapter would call it.
        PlanCheckView.setPlan(plan, Plan.TVOD);
        assertEquals(activity.getString(R.string.plan_tvod_title), ((TextView) plan.findViewById(R.id.title)).getText().toString());
    }

    /** An activity in the app's theme, which the layouts' attributes need. */
    private static AppCompatActivity themedActivity() {
        // The theme is set on the instance before setup, so the views inflated during onCreate
        // already resolve its attributes.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    /** This folder's own file of the layout; aapt puts the API level a qualifier needs on the folder (large: v4). */
    private static XmlResourceParser parse(Context context, File folder, Field layout) throws IOException {
        String file = "/" + layout.getName() + ".xml";
        try {
            // For a folder such as layout-large this first tries res/layout-large/name.xml, then
            // res/layout-large-v4/name.xml.
            return context.getAssets().openXmlResourceParser("res/" + folder.getName() + file);
        } catch (FileNotFoundException e) {
            return context.getAssets().openXmlResourceParser("res/" + folder.getName() + "-v4" + file);
        }
    }
}
