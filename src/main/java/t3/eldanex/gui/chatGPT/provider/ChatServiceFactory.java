/*
 * Chooses the settings class from the provider type in the given preferences: OPENAI gives
 * OpenAiSettings, CLAUDEAI gives ClaudeSettings, and any other type gives GenericAiSettings. Each
 * is constructed from AssistantPreferences.getDefault().
 */
package t3.eldanex.gui.chatGPT.provider;

import t3.eldanex.gui.chatGPT.model.AiProviderSettings;
import t3.eldanex.gui.chatGPT.model.ClaudeSettings;
import t3.eldanex.gui.chatGPT.model.GenericAiSettings;
import t3.eldanex.gui.chatGPT.model.OpenAiSettings;
import t3.utils.assistant.settings.AssistantPreferences;
import t3.utils.connman.model.AiProviderType;

public class ChatServiceFactory {

    public static AiProviderSettings createSettings(AssistantPreferences settings) {
        AiProviderType providerType = settings.getProviderType();

        // equals is called on the type, so the preferences must report a non-null provider type.
        if (providerType.equals(AiProviderType.OPENAI)) {
            return new OpenAiSettings(AssistantPreferences.getDefault());
        }
        else if (providerType.equals(AiProviderType.CLAUDEAI)) {
            return new ClaudeSettings(AssistantPreferences.getDefault());
        }
        return new GenericAiSettings(AssistantPreferences.getDefault());
    }
    
    
    
}
