/*
 * Finds every generated view-binding class in three packages by listing the class files on the
 * test class path. Each one is inflated through its static inflate method under the app theme.
 * Failures are collected rather than thrown, so a single run reports every broken layout. A null
 * public view field or an exception from inflate is recorded with the class name. A second test
 * checks that two text widgets start at half alpha when inflated with enabled set to false.
 */
package com.cyvoro.miaocard.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewbinding.ViewBinding;

import com.cyvoro.common.widget.alpha.UIAlphaTextView;
import com.cyvoro.common.widget.layout.UITextView;
import com.cyvoro.miaocard.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Inflates every layout through its binding class: a missing id or a view of the wrong type fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {
    /**
     * The binding packages to scan, each read from its directory on the class path.
     */
    private static final String[] PACKAGES = {
        "com.cyvoro.miaocard.databinding", "com.cyvoro.user.databinding", "com.cyvoro.common.databinding"};

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The theme wrapper lets layouts resolve theme attributes, which would fail against the
        // bare application context.
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (Class<?> binding : bindingClasses()) {
            count++;
            // Each binding gets a fresh parent, so inflated views never pile up in one container.
            FrameLayout parent = new FrameLayout(context);
            try {
                ViewBinding result;
                try {
                    Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    result = (ViewBinding) inflate.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException merge) {
                    Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                    result = (ViewBinding) inflate.invoke(null, inflater, parent);
                }
                // getFields returns the public fields, which are the binding's view references. A
                // null means the layout lacks the id or binding could not fill it.
                for (Field field : binding.getFields()) {
                    if (field.get(result) == null) failures.add(binding.getSimpleName() + "." + field.getName() + " is null");
                }
            } catch (InvocationTargetException e) {
                failures.add(binding.getSimpleName() + ": " + e.getCause());
            }
        }
        // The lower bound keeps a scan that finds nothing from passing, since an empty list would
        // give zero failures.
        assertTrue("binding classes found: " + count, count >= 163);
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    @Test
    public void textViewsInflatedDisabledShowDimmed() {
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        AttributeSet disabled = Robolectric.buildAttributeSet().addAttribute(android.R.attr.enabled, "false").build();
        assertEquals(0.5f, new UIAlphaTextView(context, disabled).getAlpha(), 0f);
        assertEquals(0.5f, new UITextView(context, disabled).getAlpha(), 0f);
    }

    private List<Class<?>> bindingClasses() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (String pkg : PACKAGES) {
            // A package can appear under several class path roots, so each directory is scanned.
            // new File(URI) accepts only file: URLs, so these must be directories on disk, not
            // jars.
            for (URL dir : Collections.list(loader.getResources(pkg.replace('.', '/')))) {
                for (File file : new File(dir.toURI()).listFiles()) {
                    String name = file.getName();
                    if (name.endsWith("Binding.class")) {
                        // Stripping the 6 characters of ".class" turns "ActivityMainBinding.class"
                        // into "ActivityMainBinding". Passing initialize as true runs the class's
                        // static initializers on loading.
                        classes.add(Class.forName(pkg + "." + name.substring(0, name.length() - 6), true, loader));
                    }
                }
            }
        }
        return classes;
    }
}
