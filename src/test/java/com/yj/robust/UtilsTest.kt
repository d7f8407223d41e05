/*
 * Robolectric tests checking that ToastUtils reuses one Toast while swapping its text, and that
 * PictureHelper turns its arguments into the matching TakePhoto calls. rec hands a recording proxy
 * to a block and returns each call's arguments keyed by method name in call order; last takes the
 * final entry and compress pulls out the onEnableCompress arguments. The tests then compare those
 * names and argument values.
 */
package com.yj.robust

import android.net.Uri
import com.jph.takephoto.app.PictureHelper
import com.jph.takephoto.app.TakePhoto
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.CropOptions
import com.jph.takephoto.uitl.ToastUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

/** Jobs 15 and 16: the shared toast, and PictureHelper configuring the TakePhoto it is handed. */
@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /** A TakePhoto that records each call's arguments by name; the last entry is the pick call. */
    private fun rec(block: (TakePhoto) -> Unit): LinkedHashMap<String, List<Any?>> {
        // A name called twice keeps its first place but holds the later arguments, so the final
        // entry is the last call only when its name is new.
        val calls = linkedMapOf<String, List<Any?>>()
        // Returning null fits because every TakePhoto method returns void; a call without
        // arguments gets a null array, which is stored as an empty list.
        block(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TakePhoto::class.java)) { _, m, a ->
            calls[m.name] = a?.toList() ?: emptyList(); null } as TakePhoto)
        return calls
    }
    private fun last(block: (TakePhoto) -> Unit) = rec(block).entries.last()
    /**
     * The !! fails the test when PictureHelper made no onEnableCompress call.
     */
    private fun compress(type: Int, on: Boolean) =
        rec { PictureHelper.of(ctx, false, false, type).takePhoto(it, false, on) }["onEnableCompress"]!!

    @Test
    fun sharedToastTakesNewText() {
        ToastUtils.showToast(ctx, "a")
        val first = ShadowToast.getLatestToast()
        assertEquals("a", ShadowToast.getTextOfLatestToast())
        ToastUtils.showToast(ctx, R.string.main_text_twice)
        assertSame(first, ShadowToast.getLatestToast())
        assertEquals(ctx.getString(R.string.main_text_twice), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun capturesAndPicks() {
        val h = PictureHelper.of(ctx, false, true, 1)
        val crop = last { h.takePhoto(it, true, true) }
        assertEquals("onPickFromCaptureWithCrop", crop.key); assertTrue(crop.value[0] is Uri)
        val o = crop.value[1] as CropOptions
        assertTrue(o.isWithOwnCrop)
        assertEquals(800, o.outputX); assertEquals(800, o.outputY)
        assertEquals("onPickFromCapture", last { h.takePhoto(it, false, true) }.key)

        val multiCrop = last { h.selectPicture(it, true, true, 3) }
        assertEquals("onPickMultipleWithCrop", multiCrop.key)
        assertEquals(3, multiCrop.value[0]); assertTrue(multiCrop.value[1] is CropOptions)
        // toPair compares the exact argument list, so the non-crop multiple pick passes only the
        // limit and no CropOptions.
        assertEquals("onPickMultiple" to listOf<Any?>(3), last { h.selectPicture(it, false, true, 3) }.toPair())
        assertEquals("onPickFromGallery", last { h.selectPicture(it, false, true, 1) }.key)
        assertEquals("onPickFromGalleryWithCrop", last { h.selectPicture(it, true, true, 1) }.key)
    }

    @Test
    fun configuresCompression() {
        assertEquals(listOf(null, false), compress(1, false))
        val own = compress(0, true)[0] as CompressConfig
        assertEquals(102400, own.maxSize); assertEquals(800, own.maxPixel); assertNull(own.lubanOptions)
        val luban = (compress(1, true)[0] as CompressConfig).lubanOptions
        assertEquals(800, luban.maxWidth); assertEquals(800, luban.maxHeight); assertEquals(102400, luban.maxSize)
    }
}
