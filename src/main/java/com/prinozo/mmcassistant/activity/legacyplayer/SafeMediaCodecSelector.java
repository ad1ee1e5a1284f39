/*
 * Wraps ExoPlayer's default codec selector. It returns the default decoder list minus every
 * decoder whose name starts with one of two fixed prefixes. The remaining decoders keep their
 * original order. If every decoder matches a prefix, the result is an empty list.
 */
package com.prinozo.mmcassistant.activity.legacyplayer;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.ArrayList;
import java.util.List;

public class SafeMediaCodecSelector implements MediaCodecSelector {
    private final MediaCodecSelector defaultSelector;

    public SafeMediaCodecSelector() {
        this.defaultSelector = MediaCodecSelector.DEFAULT;
    }

    @Override
    public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
        List<MediaCodecInfo> decoders = defaultSelector.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
        List<MediaCodecInfo> resultDecoders = new ArrayList<>();
        for (MediaCodecInfo decoderInfo : decoders) {
            String name = decoderInfo.name;
            // The match is a case-sensitive prefix test on the decoder name, and it is applied
            // whatever the MIME type or the secure and tunneling flags are.
            if ((name.startsWith("OMX.MTK.VIDEO.DECODER")) || (name.startsWith("OMX.qcom.video.decoder.avc")))
                continue;
            resultDecoders.add(decoderInfo);
        }
        return resultDecoders;
    }
}
