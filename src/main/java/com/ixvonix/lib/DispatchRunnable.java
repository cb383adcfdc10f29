/*
 * Defers one of many unrelated calls behind a single Runnable. The constructor stores an int kind
 * and two untyped arguments, and run switches on kind, casts first and second to the types that
 * branch expects and acts on them. Most branches only forward the pair to a static helper of an
 * ad, media or download library. A few do real work on app objects: posting a price update,
 * placing a progress label, loading task details, binding a GIF preview, and downloading one byte
 * range of a file into a shared output while recording its progress.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.mobilefuse.sdk.MobileFuseRewardedAd;
import com.norsalix.art.activity.CardEventActivity;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.fragment.LoadTaskBriefJob;
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.view.MultipleTextViewGroup;
import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.nativead.repository.NativeAdRepository;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.database.DownloadInfo;
import com.tonyodev.fetch2core.DownloadBlockInfo;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAd$adPlayCallback$1;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.persistence.FilePreferences;

import io.bidmachine.BidMachineAd$d;
import io.bidmachine.analytics.entity.Event;
import io.bidmachine.media3.common.Format;
import io.bidmachine.media3.common.util.NetworkTypeObserver;
import io.bidmachine.media3.exoplayer.DecoderCounters;
import io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener;
import io.bidmachine.media3.exoplayer.drm.DefaultDrmSessionManager;
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener;
import io.bidmachine.media3.exoplayer.offline.DownloadHelper;
import io.bidmachine.utils.BMError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.List;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchRunnable implements Runnable {

    /**
     * Chooses the branch in run; any value without a case of its own, negative ones included, goes
     * to the default branch.
     */
    public final int kind;

    /**
     * The target of the branch, usually the object whose method or field is used; run casts it
     * unchecked, so a value that doesn't match kind fails with ClassCastException.
     */
    public final Object first;

    /**
     * The argument handed to the target; several branches check it for null through Intrinsics and
     * throw before doing any work.
     */
    public final Object second;

    public DispatchRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MobileFuseRewardedAd.setListener((MobileFuseRewardedAd) this.first, (MobileFuseRewardedAd.Listener) this.second);
                return;
            case 1: {
                CardEventActivity cardEventActivity = (CardEventActivity) this.first;
                CardEventInfo cardEventInfo = (CardEventInfo) this.second;
                String str2 = CardEventActivity.TAG;
                Intrinsics.checkNotNullParameter(cardEventActivity, "this$0");
                Intrinsics.checkNotNullParameter(cardEventInfo, "$eventInfo");
                // tvPrice is a lateinit field: if it was never set, the branch throws
                // UninitializedPropertyAccessException instead of posting.
                View textView = cardEventActivity.tvPrice;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvPrice");
                    throw null;
                }
                // View.post queues the CardEventRunnable on the UI thread behind messages already
                // waiting there, rather than running it inline.
                textView.post(new CardEventRunnable(0, cardEventActivity, cardEventInfo));
                return;
            }
            case 2: {
                // Places the progress label so that its centre sits at half the filled length of
                // progressBar, with gridConfig.element taken as a percentage.
                PaintingTaskActivity paintingTaskActivity = (PaintingTaskActivity) this.first;
                kotlin.jvm.internal.Ref.IntRef gridConfig = (kotlin.jvm.internal.Ref.IntRef) this.second;
                String str4 = PaintingTaskActivity.TAG;
                Intrinsics.checkNotNullParameter(paintingTaskActivity, "this$0");
                Intrinsics.checkNotNullParameter(gridConfig, "$progress");
                View textView2 = paintingTaskActivity.tvProgress;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvProgress");
                    throw null;
                }
                // The label is made visible before its offset is computed, so it is shown on every
                // path that returns normally.
                textView2.setVisibility(View.VISIBLE);
                // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE: there the bar is measured
                // by height and the label moves vertically; otherwise it is measured by width and
                // the label moves horizontally.
                if (paintingTaskActivity.getResources().getConfiguration().orientation == 2) {
                    View view = paintingTaskActivity.progressBar;
                    if (view != null) {
                        // Example: a bar height of 800 and progress 50 give 800 × 50 / 100 / 2 =
                        // 200; a label 60 high leaves 200 − 30 = 170, so translationY becomes
                        // −170.
                        float f = (((float) view.getHeight()) * gridConfig.element) / 100 / 2;
                        View view2 = paintingTaskActivity.tvProgress;
                        if (view2 != null) {
                            // view2.getHeight() / 2 is integer division, so an odd height such as
                            // 61 gives 30.
                            float height = f - ((float) (view2.getHeight() / 2));
                            View textView4 = paintingTaskActivity.tvProgress;
                            if (textView4 != null) {
                                // The offset is negated so the label moves up, and Math.max stops
                                // it going below its start when the fill is shorter than half the
                                // label.
                                textView4.setTranslationY(-Math.max(0.0f, height));
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("tvProgress");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("tvProgress");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                        throw null;
                    }
                } else {
                    View view3 = paintingTaskActivity.progressBar;
                    if (view3 != null) {
                        // Example: a bar width of 1000 and progress 40 give 200; a label 80 wide
                        // leaves 160, so translationX is 160. With progress 5, the result 25 − 40
                        // is negative and is clamped to 0.
                        float f2 = (((float) view3.getWidth()) * gridConfig.element) / 100 / 2;
                        View view4 = paintingTaskActivity.tvProgress;
                        if (view4 != null) {
                            float width = f2 - ((float) (view4.getWidth() / 2));
                            View textView6 = paintingTaskActivity.tvProgress;
                            if (textView6 != null) {
                                textView6.setTranslationX(Math.max(0.0f, width));
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("tvProgress");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("tvProgress");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                        throw null;
                    }
                }
            }
            case 4: {
                TaskDetailDialogFragment taskDetailDialogFragment = (TaskDetailDialogFragment) this.first;
                String str5 = (String) this.second;
                String str6 = TaskDetailDialogFragment.TAG;
                Intrinsics.checkNotNullParameter(taskDetailDialogFragment, "this$0");
                // getActivity returns null once the fragment is detached; then neither the brief
                // nor the preview is loaded.
                FragmentActivity activity = taskDetailDialogFragment.getActivity();
                if (activity != null) {
                    // LoadTaskBriefJob runs on the IO dispatcher in a scope built from a fresh
                    // Job, so the Lottie preview load below starts without waiting for it.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(JobKt.Job(null)), Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadTaskBriefJob(activity, taskDetailDialogFragment, str5, null));
                    taskDetailDialogFragment.loadLottiePreview(str5);
                    return;
                }
                return;
            }
            case 5:
                MultipleTextViewGroup.bindTextList((MultipleTextViewGroup) this.first, (List) this.second);
                return;
            case 6: {
                PaintingTaskListAdapter.PaintingTaskViewHolder paintingTaskViewHolder = (PaintingTaskListAdapter.PaintingTaskViewHolder) this.first;
                String str7 = (String) this.second;
                int i2 = paintingTaskViewHolder.holderType;
                Intrinsics.checkNotNullParameter(paintingTaskViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(str7, "$path");
                // The GIF is requested only while ActivityRouter.isContextValid accepts the image
                // view's context; otherwise the branch returns without binding anything.
                if (ActivityRouter.isContextValid(paintingTaskViewHolder.previewImage.getContext())) {
                    // The decode width defaults to 512 while the view is unmeasured (width 0) and
                    // is otherwise capped at 512.
                    int width = 512;
                    if (paintingTaskViewHolder.previewImage.getWidth() > 0) {
                        width = Math.min(paintingTaskViewHolder.previewImage.getWidth(), 512);
                    }
                    float f3 = (float) width;
                    // holderType 1 gets a height 1.7777778 times the width; every other type
                    // decodes a square, width × width.
                    if (paintingTaskViewHolder.holderType == 1) {
                        f3 *= 1.7777778f;
                    }
                    // Example: a 300 px wide view of type 1 gives 300 × 1.7777778 = 533.33,
                    // truncated to 533, so Glide decodes the GIF file at 300 × 533 into
                    // previewImage, with GifPreviewListener attached.
                    int height = (int) f3;
                    ((RequestBuilder) Glide.with(paintingTaskViewHolder.previewImage.getContext()).asGif().load(new File(str7)).addListener(new GifPreviewListener(paintingTaskViewHolder)).override(width, height)).into(paintingTaskViewHolder.previewImage);
                    return;
                }
                return;
            }
            // Like cases 0, 5 and most of those below, this branch only casts both arguments and
            // passes them to one helper, which decides what to do with them.
            case 7:
                LinkHandler.handleLinks((LinkHandler) this.first, (List) this.second);
                return;
            case 8:
                SmaatoSdkRepository.deliverError((Consumer) this.first, (Exception) this.second);
                return;
            case 9:
                NativeAdRepository.showImage((ImageView) this.first, (Bitmap) this.second);
                return;
            case 10:
                RewardedAdEventListenerNotifications.notifyListener((RewardedAdEventListenerNotifications) this.first, (Consumer) this.second);
                return;
            case 11: {
                // Downloads one byte range of a file for ParallelFileDownloader. It writes into
                // the downloader's outputWriter under its lock, shares its counters, and keeps a
                // per-slice meta file that holds this slice's byte count.
                ParallelFileDownloader sliceDownloader = (ParallelFileDownloader) this.first;
                FileSlice fileSlice = (FileSlice) this.second;
                Intrinsics.checkNotNullParameter(sliceDownloader, "this$0");
                Intrinsics.checkNotNullParameter(fileSlice, "$fileSlice");
                // The thread is named namespace-id-Slice-position; if naming fails, the error is
                // swallowed and the download goes on.
                try {
                    Thread.currentThread().setName(sliceDownloader.getDownloadInfo().namespace + "-" + sliceDownloader.getDownloadInfo().id + "-Slice-" + fileSlice.position);
                } catch (Exception unused) {
                }
                // A progress snapshot for the delegate; its downloadedBytes is refreshed just
                // before each report.
                DownloadBlockInfo downloadBlockInfo = new DownloadBlockInfo();
                downloadBlockInfo.downloadId = fileSlice.id;
                downloadBlockInfo.blockPosition = fileSlice.position;
                downloadBlockInfo.downloadedBytes = fileSlice.downloaded;
                downloadBlockInfo.startByte = fileSlice.startBytes;
                downloadBlockInfo.endByte = fileSlice.endBytes;
                DownloadInfo downloadInfo = sliceDownloader.getDownloadInfo();
                // The request resumes at startBytes + downloaded, so a slice starting at 1000 with
                // 250 bytes done asks from byte 1250.
                DownloadClient.Request request = DownloadUtils.createServerRequest(downloadInfo, fileSlice.startBytes + fileSlice.downloaded, 0L, null, fileSlice.position + 1, 12);
                DownloadClient.Response response = null;
                RandomAccessFile randomAccessFile = null;
                try {
                    // The meta file is opened in rw mode before the request, which creates it if
                    // absent, and the finally block closes it whatever happens.
                    File sliceFile = DownloadUtils.getFile(DownloadUtils.getSliceMetaFilePath(fileSlice.id, fileSlice.position, sliceDownloader.fileTempDir));
                    randomAccessFile = new RandomAccessFile(sliceFile, "rw");
                    response = sliceDownloader.client.execute(request, sliceDownloader.interruptMonitor);
                    // Bytes are read only if neither stop flag is set and the response succeeded;
                    // any other outcome goes to the else branch.
                    if (!sliceDownloader.interrupted && !sliceDownloader.terminated && response != null && response.successful) {
                        sliceDownloader.client.onRequestStarted(request);
                        byte[] buffer = new byte[8192];
                        InputStream inputStream = response.byteStream;
                        // The first chunk is read before the loop; -1 means the stream ended or
                        // there is no body stream.
                        int read = inputStream != null ? inputStream.read(buffer, 0, 8192) : -1;
                        long endBytes = fileSlice.endBytes;
                        // An endBytes below 1 is treated as 0, so with a known length remaining is
                        // zero or negative and the loop body never runs.
                        if (endBytes < 1L) {
                            endBytes = 0L;
                        }
                        // remaining counts the bytes the slice still owes: endBytes 2000,
                        // startBytes 1000 and 250 downloaded give 750.
                        long remaining = endBytes - (fileSlice.startBytes + fileSlice.downloaded);
                        long nanoTime = System.nanoTime();
                        // With lengthUnknown the loop ignores remaining and runs until the stream
                        // ends or the download is stopped.
                        while ((sliceDownloader.lengthUnknown || remaining > 0L) && read != -1
                                && !sliceDownloader.terminated && !sliceDownloader.interrupted) {
                            int next;
                            // A chunk that reaches past the slice end is cut and ends the loop.
                            if (!sliceDownloader.lengthUnknown && read > remaining) {
                                // Example: with remaining 100 and a chunk of 8192, only 100 bytes
                                // are written, and next is set to -1 so no further read happens.
                                read = (int) remaining;
                                next = -1;
                            } else {
                                next = read;
                            }
                            // The offset comes from this slice's own progress, so each chunk lands
                            // at its absolute position in the file, whatever other slices have
                            // written.
                            long offset = fileSlice.startBytes + fileSlice.downloaded;
                            // Holding sliceDownloader.lock keeps setWriteOffset and write on the
                            // shared outputWriter together, so no other holder of the lock can
                            // move the offset in between. The same lock guards downloadedBytes and
                            // completedSlices.
                            synchronized (sliceDownloader.lock) {
                                // The stop flags are checked again inside the lock, so no bytes
                                // are written after a stop that is seen here.
                                if (!sliceDownloader.terminated && !sliceDownloader.interrupted) {
                                    OutputWriter outputWriter = sliceDownloader.outputWriter;
                                    if (outputWriter != null) {
                                        outputWriter.setWriteOffset(offset);
                                    }
                                    OutputWriter outputWriter2 = sliceDownloader.outputWriter;
                                    if (outputWriter2 != null) {
                                        outputWriter2.write(buffer, read);
                                    }
                                    // Progress is counted only if the download is still running
                                    // after the write.
                                    if (!sliceDownloader.terminated && !sliceDownloader.interrupted) {
                                        fileSlice.downloaded += (long) read;
                                        // The slice's meta file holds its downloaded byte count.
                                        randomAccessFile.seek(0L);
                                        randomAccessFile.setLength(0L);
                                        randomAccessFile.writeLong(fileSlice.downloaded);
                                        // downloadedBytes is the downloader-wide counter;
                                        // fileSlice.downloaded counts this slice alone.
                                        sliceDownloader.downloadedBytes += (long) read;
                                    }
                                    // A report goes out only when hasIntervalElapsed accepts the
                                    // time since nanoTime. The timer restarts whenever that check
                                    // passes, even if the stop flags suppress the report.
                                    if (DownloadUtils.hasIntervalElapsed(nanoTime, System.nanoTime(), sliceDownloader.progressReportingInterval)) {
                                        if (!sliceDownloader.terminated && !sliceDownloader.interrupted) {
                                            downloadBlockInfo.downloadedBytes = fileSlice.downloaded;
                                            FileDownloadTask.Delegate delegate = sliceDownloader.delegate;
                                            if (delegate != null) {
                                                delegate.onBlockProgress(sliceDownloader.getDownloadInfo(), downloadBlockInfo, sliceDownloader.totalBlocks);
                                            }
                                        }
                                        nanoTime = System.nanoTime();
                                    }
                                }
                                kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
                            }
                            // The next chunk is read outside the lock, so a slow read doesn't hold
                            // up other lock holders. When the download is stopped, next keeps its
                            // old value and the flags in the loop condition end the loop.
                            if (!sliceDownloader.terminated && !sliceDownloader.interrupted && next != -1) {
                                InputStream inputStream2 = response.byteStream;
                                next = inputStream2 != null ? inputStream2.read(buffer, 0, 8192) : -1;
                                if (!sliceDownloader.lengthUnknown) {
                                    // remaining is refreshed after each write; with an unknown
                                    // length it keeps its first value, which the loop ignores.
                                    remaining = endBytes - (fileSlice.startBytes + fileSlice.downloaded);
                                }
                            }
                            read = next;
                        }
                    } else {
                        // Each DownloadException thrown here is caught below and stored as the
                        // failure. If the download was terminated or interrupted, none is thrown
                        // and the slice simply ends.
                        if (response == null && !sliceDownloader.terminated && !sliceDownloader.interrupted) {
                            throw new DownloadException("empty_response_body");
                        }
                        if (response != null && !response.successful && !sliceDownloader.terminated && !sliceDownloader.interrupted) {
                            throw new DownloadException("request_not_successful");
                        }
                        if (!sliceDownloader.terminated && !sliceDownloader.interrupted) {
                            throw new DownloadException("unknown");
                        }
                    }
                } catch (Exception e) {
                    // Any error, including I/O errors and the exceptions above, is logged and kept
                    // in sliceDownloader.failure; a later failure overwrites an earlier one.
                    sliceDownloader.logger.error("FileDownloader downloads slice " + fileSlice, e);
                    sliceDownloader.failure = e;
                } finally {
                    // Cleanup errors are logged rather than thrown, so the counter update below
                    // still runs.
                    if (response != null) {
                        try {
                            sliceDownloader.client.disconnect(response);
                        } catch (Exception e) {
                            sliceDownloader.logger.error("FileDownloader", e);
                        }
                    }
                    if (randomAccessFile != null) {
                        try {
                            randomAccessFile.close();
                        } catch (Exception e) {
                            sliceDownloader.logger.error("FileDownloader", e);
                        }
                    }
                    // completedSlices rises once per slice however the slice ended, so it counts
                    // failed and stopped slices as well as finished ones.
                    synchronized (sliceDownloader.lock) {
                        sliceDownloader.completedSlices++;
                        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
                    }
                }
                return;
            }
            case 12: {
                // The callback may be null, in which case nothing runs; otherwise it receives the
                // second value of the enqueued pair.
                ResultCallback callback = (ResultCallback) this.first;
                ValuePair pair = (ValuePair) this.second;
                Intrinsics.checkNotNullParameter(pair, "$enqueuedPair");
                if (callback != null) {
                    callback.call(pair.second);
                    return;
                }
                return;
            }
            case 13: {
                DownloadHandler handler = (DownloadHandler) this.first;
                Download download = (Download) this.second;
                Intrinsics.checkNotNullParameter(download, "$download");
                handler.handle(download);
                return;
            }
            case 14:
                BiddingBaseManager.onSignalsReady((BiddingBaseManager) this.first, (String) this.second);
                return;
            case 15:
                NativeAd$adPlayCallback$1.onFailure((NativeAd) this.first, (VungleError) this.second);
                return;
            case 16:
                FilePreferences.save((FilePreferences) this.first, (Serializable) this.second);
                return;
            case 17:
                BidMachineAd$d.onError((BidMachineAd$d) this.first, (BMError) this.second);
                return;
            case 18:
                AdManagerInterstitialLoader.LoadCallback.onLoaded((AdManagerInterstitialLoader.LoadCallback) this.first, (AdManagerInterstitialAd) this.second);
                return;
            case 19:
                AdPaidEventSource.PaidListener.onPaid((AdPaidEventSource.PaidListener) this.first, (AdValue) this.second);
                return;
            case 20:
                AdManagerInterstitialPreloader.LoadCallback.onLoaded((AdManagerInterstitialPreloader.LoadCallback) this.first, (AdManagerInterstitialAd) this.second);
                return;
            case 21:
                AdLoadFailureSource.FailureCallback.onFailed((AdLoadFailureSource.FailureCallback) this.first, (LoadAdError) this.second);
                return;
            case 22:
                InterstitialPaidEventSource.PaidListener.onPaid((InterstitialPaidEventSource.PaidListener) this.first, (AdValue) this.second);
                return;
            case 23:
                AnalyticsEventSender.send((AnalyticsEventSender) this.first, (Event) this.second);
                return;
            case 24:
                NetworkTypeObserver.register((NetworkTypeObserver) this.first, (NetworkTypeObserver.Listener) this.second);
                return;
            case 25:
                AudioRendererEventListener.EventDispatcher.enabled((AudioRendererEventListener.EventDispatcher) this.first, (DecoderCounters) this.second);
                return;
            case 26:
                AudioRendererEventListener.EventDispatcher.audioSinkError((AudioRendererEventListener.EventDispatcher) this.first, (Exception) this.second);
                return;
            case 27:
                DefaultDrmSessionManager.d.acquire((DefaultDrmSessionManager.d) this.first, (Format) this.second);
                return;
            case 28:
                DrmSessionEventListener.EventDispatcher.addListener((DrmSessionEventListener.EventDispatcher) this.first, (DrmSessionEventListener) this.second);
                return;
            // Any kind not matched above ends here and is handled as a DownloadHelper prepare
            // error, so a wrong kind fails with ClassCastException instead of being ignored.
            default:
                DownloadHelper.onPrepareError((DownloadHelper) this.first, (IOException) this.second);
                return;
        }
    }
}
