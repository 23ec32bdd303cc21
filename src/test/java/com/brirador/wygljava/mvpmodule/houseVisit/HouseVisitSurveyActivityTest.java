/*
 * Opens the survey screen with the extras the resident list passes, lets the local server answer
 * the questionnaire request and waits until both questions are listed. It then switches the
 * server's reply to the submission answer, taps submit, and searches the recorded requests for the
 * submission. Each wait idles the main looper in short steps while network work runs on other
 * threads, and gives up after ten seconds.
 */
package com.brirador.wygljava.mvpmodule.houseVisit;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.brirador.wygljava.LocalServers;
import com.brirador.wygljava.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

/** 走访 (7726): a resident's questionnaire (6804) is answered and submitted (6805) with one answer per question. */
@RunWith(RobolectricTestRunner.class)
public class HouseVisitSurveyActivityTest {
    private LocalServers servers;

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Builds a reply in the Response/Head/Data envelope with success code 0000 and an empty error
     * message. A null record leaves the Record member out entirely, which is what the submit reply
     * uses.
     */
    private static String apiCode(String code, String record) {
        return "{\"Response\":{\"Head\":{\"NWCode\":\"" + code + "\"},\"Data\":{\"NWRespCode\":\"0000\",\"NWErrMsg\":\"\"" + (record == null ? "" : ",\"Record\":" + record) + "}}}";
    }

    /**
     * Returns the first recorded request body that carries NWCode 6805, or null while none has
     * arrived.
     */
    private String submitted() {
        for (String r : servers.requests) if (r.contains("\"NWCode\":\"6805\"")) return r;
        return null;
    }

    @Test
    public void answeredSurveyIsSubmitted() throws Exception {
        servers = new LocalServers();
        servers.reply("/apiCode", apiCode("6804", "[{\"SurveyPlanName\":\"2026冬季走访\",\"CustomerName\":\"赵六\",\"QuestionDetailList\":["
                + "{\"QuestionID\":1,\"QuestionKind\":1,\"QuestionName\":\"对保洁是否满意\",\"AnswerDetailList\":[{\"AnswerID\":11,\"AnswerName\":\"满意\",\"IsChecked\":1},{\"AnswerID\":12,\"AnswerName\":\"不满意\",\"IsChecked\":0}]},"
                + "{\"QuestionID\":2,\"QuestionKind\":1,\"QuestionName\":\"对安保是否满意\",\"AnswerDetailList\":[{\"AnswerID\":21,\"AnswerName\":\"满意\",\"IsChecked\":1},{\"AnswerID\":22,\"AnswerName\":\"不满意\",\"IsChecked\":0}]}]}]"));
        // as the resident list opens it
        Intent it = new Intent(RuntimeEnvironment.getApplication(), HouseVisitSurveyActivity.class).putExtra("SurveyObjectID", 41).putExtra("SurveyStatus", "未拜访");
        HouseVisitSurveyActivity a = Robolectric.buildActivity(HouseVisitSurveyActivity.class, it).setup().get();
        ListView topics = (ListView) a.findViewById(R.id.lv_survey_topic);
        long end = System.currentTimeMillis() + 10000;
        // Idling the main looper lets callbacks posted from the network thread run, and the sleep
        // gives that thread time to work. The ten-second limit makes a missing reply fail at the
        // assertion instead of hanging.
        while (topics.getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(20);
        }

        // Both calls go to /apiCode, so the same path is re-pointed at the submit reply.
        servers.reply("/apiCode", apiCode("6805", null));
        a.findViewById(R.id.tv_submit).performClick();
        end = System.currentTimeMillis() + 10000;
        while (submitted() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(20);
        }

        // Each question's checked answer is sent as the question id, ￡, the answer id and ￡, with
        // the pairs joined by ￥. Here that is question 1 with answer 11 and question 2 with answer
        // 21, the two preset as checked. The assertion message shows the request found, or null.
        assertTrue(String.valueOf(submitted()), submitted().contains("\"AnswerInfo\":\"1￡11￡￥2￡21￡\"") && submitted().contains("\"SurveyObjectID\":41"));
    }
}
