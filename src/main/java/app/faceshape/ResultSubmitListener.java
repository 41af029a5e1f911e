/*
 * Returns the face shape shown on screen to whoever started the activity. On click it reads the
 * tvFaceShapeResult TextView, writes its text under "face shape" inside an "APP_RESULTS" object,
 * puts that JSON string as the FSM_OUTPUT_JSON extra on the activity's own launch intent, sets
 * RESULT_OK and finishes the activity.
 */
package app.faceshape;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvovik.camerameasure.MainActivity;
import com.velvovik.faceshapemeterpro.R;

import org.json.JSONObject;

public final class ResultSubmitListener implements View.OnClickListener {

    public final MainActivity activity;

    public ResultSubmitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final String[] keys = {"face shape"};
        String[] values = new String[keys.length];
        int valueIndex = 0;
        TextView tv = (TextView) activity.faceResultLayout.findViewById(R.id.tvFaceShapeResult);
        values[valueIndex++] = tv.getText().toString();
        JSONObject json = new JSONObject();
        JSONObject resultsJson = new JSONObject();
        String jsonString;
        try {
            for (int i = 0; i < values.length; ++i) {
                resultsJson.put(keys[i], values[i]);
            }
            json.put("APP_RESULTS", resultsJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonString = json.toString();
        Intent intent = activity.getIntent();
        intent.putExtra("FSM_OUTPUT_JSON", jsonString);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
