/*
 * Checks under Robolectric that the content parser reads the bundled "content" asset folder into
 * programs, days and exercises in a fixed order, and that localized JSON lookups pick the active
 * language with fallbacks. The first test sets Russian before parsing because the names it asserts
 * are Russian. The second test sets German and reads a small hand-built object.
 */
package com.meltetra.absexercisesathome.controller.content_parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltetra.absexercisesathome.data.locale.LocaleManager;
import com.meltetra.absexercisesathome.model.content.Content;
import com.meltetra.absexercisesathome.model.content.Exercise;
import com.meltetra.absexercisesathome.model.content.TrainingDay;
import com.meltetra.absexercisesathome.model.content.TrainingProgram;
import com.meltetra.absexercisesathome.util.LocalizedJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentParserTest {

    @Test
    public void shippedContentIsParsedInOrderWithLibraryFieldsMerged() {
        Application app = RuntimeEnvironment.getApplication();
        // The names asserted below are Russian, so the language is set before parsing and before
        // any lookup.
        LocaleManager.wrapContextWithLanguage(app, "ru");
        ContentParser parser = new ContentParser(app.getAssets(), "content");
        // parseAll fills the parser's content, and getContent returns it. Program and day ids are
        // the asset paths under the "content" root.
        parser.parseAll();
        Content content = parser.getContent();

        List<String> programs = new ArrayList<>();
        for (TrainingProgram program : content.trainingProgramList) programs.add(program.id);
        // The ids are folder paths, so this list also pins their order: program1 comes before
        // program2.
        assertEquals(List.of("content/program1", "content/program2"), programs);

        TrainingProgram program = content.trainingProgramList.get(0);
        assertEquals("Новичок", program.name.getLocaleString());
        List<String> days = new ArrayList<>();
        for (TrainingDay day : program.trainingDayList) days.add(day.id);
        // "day10" after "day3": numbers compare by value.
        assertEquals(List.of("content/program1/day1", "content/program1/day2",
                "content/program1/day3", "content/program1/day10"), days);
        assertEquals(TrainingDay.Type.TRAINING, program.trainingDayList.get(0).type);
        assertEquals(TrainingDay.Type.REST, program.trainingDayList.get(1).type);
        assertEquals(TrainingDay.Type.TEXT, program.trainingDayList.get(2).type);

        // A day's exercise entry is merged with the library entry of the same exercise. The day
        // supplies the count, and the library supplies the rest time and the image path under
        // training_data/images.
        Exercise crunches = program.trainingDayList.get(0).exerciseList.get(0);
        assertEquals("Скручивания", crunches.name.getLocaleString());
        assertEquals(5, crunches.count);                 // the day's value wins
        assertEquals(5f, crunches.restTime, 0);          // the library's value fills the gap
        assertTrue(crunches.imageUrl.endsWith("training_data/images/crunches.png"));
        Exercise plank = program.trainingDayList.get(0).exerciseList.get(1);
        // Plank is timed rather than counted, so its time field carries the value, here 5 seconds.
        assertEquals(5f, plank.time, 0);
    }

    @Test
    public void localizedLookupFallsBackToEnglishThenNull() {
        // German is active, but only "map" has a German entry. The four lookups therefore cover a
        // plain string used as it is, a German match, a fallback to English for "en_only", and the
        // literal "NULL" for a key that is absent.
        LocaleManager.wrapContextWithLanguage(RuntimeEnvironment.getApplication(), "de");
        JsonObject json = JsonParser.parseString(
                "{\"plain\": \"Plank\", \"map\": {\"en\": \"Day\", \"de\": \"Tag\"}, \"en_only\": {\"en\": \"Rest\"}}")
                .getAsJsonObject();
        assertEquals("Plank", LocalizedJson.getLocalizedString("plain", json).getLocaleString());
        assertEquals("Tag", LocalizedJson.getLocalizedString("map", json).getLocaleString());
        assertEquals("Rest", LocalizedJson.getLocalizedString("en_only", json).getLocaleString());
        assertEquals("NULL", LocalizedJson.getLocalizedString("missing", json).getLocaleString());
    }
}
