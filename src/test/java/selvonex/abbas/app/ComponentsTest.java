package selvonex.abbas.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.view.ViewConfiguration;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.signature.ObjectKey;
import com.cyvevan.slidingdrawabletablayout.*;
import com.garsaza.component.wait.WaitingBar;
import com.jetaflow.app.R;

import java.io.*;
import java.lang.reflect.Member;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import unnamed.*;
import unnamed.FontResourcesParser.*;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    Context c = RuntimeEnvironment.getApplication();

    WaitingBar bar(String t) {
        return new WaitingBar(c, Robolectric.buildAttributeSet().addAttribute(R.attr.waitingBarType, t)
                .addAttribute(R.attr.waitingBarColor, "#ff0000").build());
    }

    @Test
    public void waitingBar() {
        Class<?>[] k = {DefaultIndicator.class, TypeOneIndicator.class, TypeTwoIndicator.class, TypeThreeIndicator.class};
        for (int i = 0; i < 4; i++) assertEquals(k[i], bar("" + i).indicator.getClass());
        WaitingBar w = bar("1");
        Indicator n = w.indicator;
        assertEquals(0xffff0000, n.paint.getColor());
        w.setPadding(8, 8, 8, 8); w.measure(0, 0); assertEquals(112, w.getMeasuredWidth());
        w.layout(0, 0, 216, 116); assertEquals(new Rect(50, 0, 150, 100), n.getBounds());
        w.setVisibility(8); assertFalse(n.isRunning());
        w.setVisibility(0); assertTrue(n.isRunning());
        w.onDetachedFromWindow(); assertFalse(n.isRunning());
        w.onAttachedToWindow(); assertTrue(n.isRunning());
    }

    @Test
    public void animatorController() {
        var h = new AnimatorHolder();
        var a = new AnimatorController(h);
        var got = new ArrayList<Object>();
        a.addUpdateListener(got::add);
        h.animator.addListener(new AnimatorEndListener(new CallbackWrapper(a, () -> got.add("end"))));
        h.animator.setFloatValues(0, 1); h.animator.start(); assertTrue(a.isRunning());
        a.cancel(); assertFalse(a.isRunning());
        assertEquals(Arrays.asList(a, "end"), got);
    }

    @Test
    public void fontProvider() throws Exception {
        FontProvider p = new FontProvider();
        Uri u = Uri.parse("content://f/a");
        FontFileInfo[] f = {new FontFileInfo(u, 600, true), new FontFileInfo(u, 700, false), new FontFileInfo(u, 700, true)};
        assertSame(f[1], p.findBestFont(Arrays.copyOf(f, 2), 3));
        assertSame(f[2], p.findBestFont(f, 3));
        shadowOf(c.getContentResolver()).registerInputStream(u, c.getAssets().open("fonts/sans.ttf"));
        assertNotNull(p.createFromFontInfo(c, f, 0));
        // bold picks b, whose id 0 fails
        var e = new FamilyFilesEntry(new FontFileEntry[]{
                new FontFileEntry("a", 400, false, R.raw.gift), new FontFileEntry("b", 700, false, 0)});
        assertNull(p.createFromResource(c, e, c.getResources(), 1));
    }

    @Test
    public void uriLoader() throws Exception {
        var l = new UriLoader<>(new UriLoader.StreamFactory(c.getContentResolver()));
        for (String s : new String[]{"file:///a", "android.resource://p/1", "content://p/a"}) assertTrue(l.handles(Uri.parse(s)));
        assertFalse(l.handles(Uri.parse("http://p/a")) || l.handles(Uri.parse("a")));
        Uri u = Uri.parse("content://p/a");
        shadowOf(c.getContentResolver()).registerInputStream(u, new ByteArrayInputStream(new byte[]{7}));
        var d = l.buildLoadData(u, 1, 1, null);
        assertEquals(new ObjectKey(u), d.sourceKey);
        InputStream[] in = new InputStream[1];
        d.fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
            public void onDataReady(InputStream s) { in[0] = s; }
            public void onLoadFailed(Exception x) { }
        });
        assertEquals(7, in[0].read());
    }

    String json(Object s, List<String> l, SerializationProvider p) {
        var g = new JsonWriter(); ((ListSerializer) s).serialize(l, g, p);
        return g.toString();
    }

    @Test
    public void listSerializer() {
        ListSerializer s = ListSerializer.INSTANCE;
        var p = new SerializationProvider();
        var one = Arrays.asList("a");
        assertEquals("[\"a\",\"b\"]", json(s, Arrays.asList("a", "b"), p));
        assertEquals("\"a\"", json(s, one, new SerializationProvider(SerializationOption.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED)));
        assertEquals("\"a\"", json(s.withResolved(null, true), one, p));
        assertEquals("[\"a\",\"-\"]", json(s, Arrays.asList("a", null), new SerializationProvider() {
            public void serializeNull(JsonWriter g) { g.writeString("-"); }
        }));
        var g = new JsonWriter(); s.serializeWithType(one, g, p, new TypeInfoSerializer());
        assertEquals("[\"java.util.Arrays$ArrayList\",[\"a\"]]", g.toString());
    }

    @Test
    public void annotatedMember() {
        var a = ListSerializer.class.getAnnotation(StdImpl.class);
        AnnotatedMember m = new AnnotatedMember(null, new AnnotationSet(Map.of(StdImpl.class, a))) {
            public Object getValue(Object o) { return null; }
            public Class<?> getDeclaringClass() { return String.class; }
            public Member getMember() { return null; }
            public AnnotatedItem withAnnotations(AnnotationSet s) { return this; }
            public String getName() { return "length"; }
        };
        assertSame(a, m.getAnnotation(StdImpl.class)); assertNull(m.getAnnotation(Test.class));
        assertTrue(m.hasAnnotation(StdImpl.class) && !m.hasAnnotation(Test.class));
        assertTrue(m.hasOneOf(new Class[]{Test.class, StdImpl.class}));
        assertEquals("java.lang.String#length", m.getFullName());
    }

    @Test
    public void intRangeIterator() {
        var i = new IntRangeIterator(1, 7, 3);
        String s = ""; while (i.hasNext()) s += i.nextInt();
        assertEquals("147", s);
        assertThrows(NoSuchElementException.class, i::nextInt);
        assertFalse(new IntRangeIterator(5, 1, 1).hasNext());
    }

    @Test
    public void scrollFactorAndAppCompatInit() {
        assertEquals(64f, ViewConfigurationCompat.getLegacyScrollFactor(ViewConfiguration.get(c), c), 0);
        StringBuilder s = new StringBuilder();
        new AppCompatInitializer(new CompatActivity(new CompatDelegate() {
            public void installViewFactory() { s.append("f,"); }
            public void onCreate() { s.append(",c"); }
        }, new SavedStateController(k -> { s.append(k); return null; }))).onContextAvailable();
        assertEquals("f,androidx:appcompat,c", s.toString());
    }
}
