package com.meltetra.absexercisesathome.data.storage.files;

import com.meltetra.absexercisesathome.controller.managers.remote_data.model.RemoteData;
import com.meltetra.absexercisesathome.model.content.Content;

/**
 * Keys for persistent files; unlike cache keys these survive cache clearing.
 */
public interface FileKeys {

    FileKey<Content> customTrainingFile = new FileKey<>("CUSTOM_TRAINING_FILENAME", ContentFactory::createDefault);
    FileKey<RemoteData> settingsFile = new FileKey<>("SETTINGS_FILENAME", RemoteData::new);

}
