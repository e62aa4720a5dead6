package com.meltetra.absexercisesathome.data.storage.files;

import com.meltetra.absexercisesathome.controller.managers.remote_data.model.RemoteData;
import com.meltetra.absexercisesathome.model.content.Content;

/**
 * Keys for persistent files; unlike cache keys these survive cache clearing.
 */
public interface FileKeys {

    FileKey<Content> customTrainingFile = new FileKey<>("CUSTOM_TRAINING_FILENAME", ContentFactory::createDefault);
    FileKey<RemoteData> settingsFile = new FileKey<>("SETTINGS_FILENAME", RemoteData::new);

    class RemoteDataStorage {
        public static void save(RemoteData remoteData) {
            settingsFile.set(remoteData);
        }

        /**
         * The stored remote data, or the given one when none is stored.
         */
        public static RemoteData load(RemoteData defaultValue) {
            return settingsFile.getOrDefault(defaultValue);
        }
    }

    /**
     * The user's edited programs; readContent gives null when none is stored.
     */
    class ContentStorage {
        public static void writeContent(Content content) {
            customTrainingFile.set(content);
        }

        public static Content readContent() {
            return customTrainingFile.get();
        }
    }

}
