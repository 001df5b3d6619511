package com.mimetec.courier.activity.accept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimetec.courier.CourierTestBase;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.common.ImagePagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** The order's photos in the viewer, saving the one shown, deleting one. */
public class OrderPhotosTest extends CourierTestBase {

	/** whether every page the pager holds shows its picture (they load on the image loader's threads) */
	static boolean loaded(ViewGroup pager) {
		// Each page's image loads asynchronously; a page without a drawable is not ready yet.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (((ImageView) pager.getChildAt(i).findViewById(com.common.R.id.image)).getDrawable() == null) {
				return false;
			}
		}
		// An empty pager counts as not loaded, so the wait below keeps polling until pages exist.
		return pager.getChildCount() > 0;
	}

	@Test
	public void viewSaveAndDeleteOrderPhotos() throws Exception {
		login("13800000001", "123456");
		AcquiringActivity acq = launch(AcquiringActivity.class, new Intent().putExtra("OrderId", "O3001"));
		ViewGroup tiles = CollectOrderTest.photoTiles(acq);
		assertEquals(3, tiles.getChildCount()); // goods1, goods2 and the add tile
		click(tiles.getChildAt(0).findViewById(R.id.acquiring_image_listview_item_photo));
		IntentForResult view = shadowOf(acq).getNextStartedActivityForResult();
		assertEquals(2, view.requestCode);
		ImagePagerActivity pager = launch(ImagePagerActivity.class, view.intent);
		ViewGroup pages = pager.findViewById(R.id.pager);
		// Waits at most 100 rounds for the image loader's threads.
		for (int i = 0; i < 100 && !loaded(pages); i++) {
			waitForRequests();
		}
		assertEquals("1/2", text(pager, R.id.indicator));

		click(pager, R.id.btnTitleRight); // save the picture shown
		String toast = lastToast();
		assertTrue(toast, toast.startsWith("图片已保存到"));
		// The saved file's path is the toast's text after its prefix.
		File saved = new File(toast.substring("图片已保存到".length()));
		// The backend fills each seeded PNG with one colour, name.hashCode() & 0xffffff, so one
		// pixel identifies the picture.
		assertEquals(Integer.toHexString("goods1.png".hashCode() & 0xffffff),
				Integer.toHexString(ImageIO.read(saved).getRGB(5, 5) & 0xffffff)); // the server's goods1 colour

		click(pager, R.id.iBtnTitleRight); // delete the picture shown
		clickInDialog(R.id.tips_dialog_ok);
		assertEquals("1/1", text(pager, R.id.indicator));
		click(pager, R.id.iBtn_Back);
		assertTrue(pager.isFinishing());
		shadowOf(acq).receiveResult(view.intent, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
		// Only the remaining photo is returned, as its full URL under the server's files/.
		assertEquals(Arrays.asList(server.url() + "files/goods2.png"),
				shadowOf(pager).getResultIntent().getStringArrayListExtra("data"));
		assertEquals(2, tiles.getChildCount()); // goods2 and the add tile
	}
}
