/*
 * Parses SDP text into an object holding a server IP plus audio and video stream settings, which
 * EgMediaPlayer.initSDP uses as send formats. toSDP splits the text into lines, reads the IP from
 * the o= line and ports and the audio payload type from m= lines, and sends each a= line to
 * fillAudioInfo or fillVideoInfo depending on the last m= line seen. The nested AudioInfo and
 * VideoInfo fields are package-private so the parser can fill them directly; values not present
 * keep their defaults.
 */
package cn.alrebex.it.sdk;

import android.text.TextUtils;

import com.hd.patrolsdk.utils.log.L;

import java.util.regex.Pattern;

public class SDP {

    String serverIP;
    // IP=${rtsp server ip}
    AudioInfo audioInfo;
    // AudioPort=17094  AudioCodecID=8 AudioCodecName=PCMA
    // AudioSampleRate=8000 AudioChannels=1 AudioDataBit=1
    VideoInfo videoInfo;
    // VideoPort=16994 VideoCodecID=96 VideoCodecName=H264 VideoClockRate=90000

    public SDP(String serverIP, AudioInfo audioInfo, VideoInfo videoInfo) {
        this.serverIP = serverIP;
        this.audioInfo = audioInfo;
        this.videoInfo = videoInfo;
    }

    public SDP() {

    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(AudioInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public String toString() {
        return "SDP{" +
                "serverIP='" + serverIP + '\'' +
                ", audioInfo=" + audioInfo +
                ", videoInfo=" + videoInfo +
                '}';
    }

    /**
     * 解析SDP格式字符串，转换为实例对象
     *
     * @param sdp sdp格式内容
     */
    public static SDP toSDP(String sdp) {
        // Null or empty input yields null rather than an empty SDP.
        if (TextUtils.isEmpty(sdp)) {
            return null;
        }
        // 按行拆分
        String[] strItem = sdp.split("\r\n");
        // Both infos are created up front and attached at the end, so input with no matching lines
        // still gives an SDP with zeros and defaults rather than null infos.
        SDP mSDP = new SDP();
        AudioInfo audioInfo = new AudioInfo();
        VideoInfo videoInfo = new VideoInfo();
        // default is audio stream
        boolean isAudioLine = true;
        // Payload type from the audio m= line; fillAudioInfo accepts only the rtpmap entry with
        // this number, and it stays 0 until an audio m= line is read.
        int audioCodecID = 0;
        // 循环遍历每一行
        for (String anItem : strItem) {
            // 以=为key分割 如：a=fmtp:96 framerate=15
            String[] curPoint = anItem.split("=");
            // key value
            if (curPoint.length < 2) {
                // Lines are split at every '=', so lines without one are skipped and "a=fmtp:96
                // framerate=15" gives three parts, of which only "fmtp:96 framerate" is passed on.
                continue;
            }

            // ip字段
            if ("o".equals(curPoint[0].trim())) {
                // For "o=- 0 0 IN IP4 host" the tokens are scanned for IP4 in any case and the
                // token after it becomes the server IP; a later match overwrites an earlier one.
                for (int i = 0; i < curPoint[1].split(" ").length; i++) {
                    if ("ip4".equals(curPoint[1].split(" ")[i].toLowerCase())) {
                        if (curPoint[1].split(" ").length > i + 1
                                && !TextUtils.isEmpty(curPoint[1].split(" ")[i + 1])) {
                            mSDP.setServerIP(curPoint[1].split(" ")[i + 1].trim());
                        }
                    }
                }
                continue;
            }
            // type字段
            if ("m".equals(curPoint[0].trim())) {
                String[] typeValue = curPoint[1].split(" ");
                // An m= line needs at least a media type and a port; shorter lines are ignored and
                // do not switch isAudioLine.
                if (typeValue.length <= 1) {
                    continue;
                }
                // For "audio 17094 RTP/AVP 8" the port is 17094 and the codec is 8; an unparsable
                // port is logged and stays 0 while the codec is still read.
                if ("audio".equals(typeValue[0].toLowerCase())) {
                    if (typeValue.length > 1) {
                        if (!TextUtils.isEmpty(typeValue[1])) {
                            try {
                                audioInfo.audioPort = Integer
                                        .parseInt(typeValue[1].trim());
                            } catch (NumberFormatException e) {
                                L.e(e.getMessage());
                            }
                        }
                        audioCodecID = getTheAudioCodec(typeValue);
                        audioInfo.codecID = audioCodecID;
                    }
                    // From here on, a= lines fill the audio info until a video m= line is read;
                    // lines before any m= line also count as audio because of the initial value.
                    isAudioLine = true;
                } else if ("video".equals(typeValue[0].toLowerCase())) {
                    if (typeValue.length > 1) {
                        if (!TextUtils.isEmpty(typeValue[1])) {
                            try {
                                videoInfo.videoPort = Integer
                                        .parseInt(typeValue[1].trim());
                            } catch (NumberFormatException e) {
                                L.e(e.getMessage());
                            }
                        }
                    }
                    // Only the video port is read here; the video codec comes from the rtpmap line
                    // that follows.
                    isAudioLine = false;
                }
            } else if ("a".equals(curPoint[0].trim())) {// attribute字段
                if (isAudioLine) {
                    fillAudioInfo(audioInfo, curPoint[1], Integer.toString(audioCodecID));
                } else {
                    fillVideoInfo(videoInfo, curPoint[1]);
                }
            }
        }
        mSDP.setAudioInfo(audioInfo);
        mSDP.setVideoInfo(videoInfo);

        return mSDP;
    }

    /**
     * 从末尾向前解析连续的数字字段，返回其中最靠前的一个
     */
    private static int getTheAudioCodec(String[] type) {
        // Walks the tokens from the end while each is a non-empty run of digits, overwriting codec
        // each time, so the first number of the trailing run wins: for
        // ["audio","17094","RTP/AVP","8","101"] it reads 101, then 8, then stops at RTP/AVP and
        // returns 8. If the last token is not numeric, 0 is returned.
        if (type.length < 2) {
            return 0;
        }
        int codec = 0;
        Pattern pattern = Pattern.compile("[0-9]*");
        for (int i = type.length - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(type[i]) || !pattern.matcher(type[i]).matches()) {
                break;
            }
            try {
                // A digit string too large for int throws here; it is logged and the value from
                // the previous token is kept.
                codec = Integer.parseInt(type[i]);
            } catch (NumberFormatException e) {
                L.e(e.getMessage());
            }
        }
        return codec;
    }

    /**
     * 填充实例音频字段值
     *
     * @param audio  输出
     * @param str    输入
     * @param codeID 输入
     */
    private static void fillAudioInfo(AudioInfo audio, String str, String codeID) {
        // Handles attribute values such as "rtpmap:8 PCMA/8000/1": the text before the first space
        // is split at ':' and its second part must equal the audio payload type, so rtpmap entries
        // for other payloads are ignored.
        if (TextUtils.isEmpty(str) || !str.contains(" ")) {
            return;
        }
        // a=rtpmap:8 PCMA/8000/1
        String[] fields = str.split(" ");
        String[] rtpmap = fields[0].split(":");
        if (rtpmap.length > 1 && rtpmap[1].equals(codeID)) {
            // From "PCMA/8000/1" only the name and rate are taken, giving PCMA and 8000; the third
            // part is not read, so channels keeps its default of 1.
            String[] encoding = fields[1].split("/");
            if (encoding.length > 1) {
                audio.codecName = encoding[0];
                try {
                    audio.samplerate = Integer.parseInt(encoding[1]);
                } catch (NumberFormatException e) {
                    L.e(e.getMessage());
                }

            }
        }
    }

    /**
     * 填充实例视频字段值
     */
    private static void fillVideoInfo(VideoInfo video, String str) {
        // Only rtpmap attributes are used; fmtp and other attributes are dropped, so frameraterate
        // keeps its default of 15.
        if (TextUtils.isEmpty(str) || !str.contains(" ")) {
            return;
        }
        String[] fields = str.split(" ");
        // rtpmap字段
        if (fields[0].toLowerCase().startsWith("rtpmap")) {
            // a=rtpmap:97 H264/90000
            String[] rtpmap = fields[0].split(":");
            // Unlike audio there is no payload filter: each rtpmap line in the video section
            // overwrites the fields, so "rtpmap:97 H264/90000" gives codec 97, name H264 and clock
            // rate 90000 if it is the last one.
            if (rtpmap.length > 1) {
                try {
                    video.codecID = Integer.parseInt(rtpmap[1]);
                } catch (NumberFormatException e) {
                    L.e(e.getMessage());
                }
            }

            String[] encoding = fields[1].split("/");
            if (encoding.length > 1) {
                video.codecName = encoding[0];
                try {
                    video.clockRate = Integer.parseInt(encoding[1]);
                } catch (NumberFormatException e) {
                    L.e(e.getMessage());
                }
            }
        }
    }

    /**
     * Fields start at zero, null or the defaults below; toSDP fills an instance made by the
     * no-argument constructor, while the full constructor sets every field explicitly.
     */
    public static class AudioInfo {

        private static final int DEFAULT_CHANNELS = 1;
        private static final int DRFAULT_DATABIT = 1;


        // a=rtpmap:8 PCMA/8000/1
        int audioPort;
        // 0 ~ 127
        int codecID;
        String codecName;
        int channels = DEFAULT_CHANNELS;
        int samplerate;
        int databit = DRFAULT_DATABIT;

        public AudioInfo(int audioPort, int codecID, String codecName,
                         int channels, int samplerate, int databit) {
            this.audioPort = audioPort;
            this.codecID = codecID;
            this.codecName = codecName;
            this.channels = channels;
            this.samplerate = samplerate;
            this.databit = databit;
        }

        public AudioInfo() {
        }

        public int getAudioPort() {
            return audioPort;
        }

        public int getCodecID() {
            return codecID;
        }

        public String getCodecName() {
            return codecName;
        }

        public int getChannels() {
            return channels;
        }

        public int getSamplerate() {
            return samplerate;
        }

        public int getDatabit() {
            return databit;
        }

        @Override
        public String toString() {
            return "AudioInfo{" +
                    "audioPort=" + audioPort +
                    ", codecID=" + codecID +
                    ", codecName='" + codecName + '\'' +
                    ", channels=" + channels +
                    ", samplerate=" + samplerate +
                    ", databit=" + databit +
                    '}';
        }
    }

    /**
     * Same pattern as AudioInfo, with the frame rate defaulting to 15 because the parser never
     * reads it.
     */
    public static class VideoInfo {

        private static final int DEFAULT_FRAMERATERATE = 15;

        // a=fmtp:96 framerate=15
        int videoPort;
        int codecID;
        String codecName;
        int clockRate;
        int frameraterate = DEFAULT_FRAMERATERATE;

        public VideoInfo() {
        }

        public VideoInfo(int videoPort, int codecID, String codecName,
                         int clockRate, int frameraterate) {
            this.videoPort = videoPort;
            this.codecID = codecID;
            this.codecName = codecName;
            this.clockRate = clockRate;
            this.frameraterate = frameraterate;
        }

        public int getVideoPort() {
            return videoPort;
        }

        public int getCodecID() {
            return codecID;
        }

        public String getCodecName() {
            return codecName;
        }

        public int getClockRate() {
            return clockRate;
        }

        public int getFrameraterate() {
            return frameraterate;
        }

        @Override
        public String toString() {
            return "VideoInfo{" +
                    "videoPort=" + videoPort +
                    ", codecID=" + codecID +
                    ", codecName='" + codecName + '\'' +
                    ", clockRate=" + clockRate +
                    ", frameraterate=" + frameraterate +
                    '}';
        }
    }
}
