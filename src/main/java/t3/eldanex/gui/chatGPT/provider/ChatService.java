/*
 * Sends chat requests either to Anthropic or to an OpenAI-compatible service (OpenAI or Azure
 * OpenAI), chosen by the settings object that ChatServiceFactory builds at construction.
 * ClaudeSettings goes to Anthropic, and every other settings class takes the OpenAI path.
 * initialize must run before sendMessage, because it builds the one client the send path uses;
 * when PlatformCheck.isM1() is true it builds none. Both clients trust certificates from the
 * system certificate store through SslSupport and take their proxy from ProxySettings. The API key
 * is read only inside the settings' access callback.
 */
package t3.eldanex.gui.chatGPT.provider;

import com.anthropic.client.AnthropicClient;
import com.anthropic.client.okhttp.AnthropicOkHttpClient;
import com.anthropic.core.JsonValue;
import com.anthropic.models.messages.ContentBlock;
import com.anthropic.models.messages.Message;
import com.anthropic.models.messages.MessageCreateParams;
import com.anthropic.models.messages.TextBlock;
import com.azure.ai.openai.OpenAIClient;
import com.azure.ai.openai.OpenAIClientBuilder;
import com.azure.ai.openai.models.ChatCompletions;
import com.azure.ai.openai.models.ChatCompletionsOptions;
import com.azure.core.credential.AzureKeyCredential;
import com.azure.core.credential.KeyCredential;
import com.azure.core.http.HttpClient;
import com.azure.core.http.ProxyOptions;
import com.azure.core.http.netty.NettyAsyncHttpClientBuilder;
import com.azure.core.util.Configuration;

import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.resolver.DefaultAddressResolverGroup;

import java.io.ByteArrayInputStream;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.pmw.tinylog.Logger;

import t3.common.net.proxy.ProxySettings;
import t3.eldanex.gui.chatGPT.SslSupport;
import t3.eldanex.gui.chatGPT.model.AiProviderSettings;
import t3.eldanex.gui.chatGPT.model.ChatRequest;
import t3.eldanex.gui.chatGPT.model.ClaudeSettings;
import t3.utils.assistant.settings.AssistantPreferences;
import t3.utils.platform.PlatformCheck;
import t3.utils.security.certs.CertificateStore;

public class ChatService implements AiChatClient {
    private final AiProviderSettings provider;

    private OpenAIClient openAiClient;
    private AnthropicClient anthropicClient;
    
    public ChatService(AssistantPreferences settings) {
        this.provider = ChatServiceFactory.createSettings(settings);
    }

    @Override
    public boolean isReady() {
        // Reports only whether the settings are configured, not whether initialize has built a
        // client.
        return isConfigured(provider);
    }

    @Override
    public void initialize() {
        if(PlatformCheck.isM1()) {
            return;
        }

        ProxyOptions proxyOptions = new ProxySettings().toProxyOptions();
        if (provider instanceof ClaudeSettings) {
            configureAnthropic(proxyOptions);
        } else {
            configureOpenAi(proxyOptions);
        }
    }

    @Override
    public String sendMessage(ChatRequest chatRequest) {
        if (provider instanceof ClaudeSettings) {
            return sendViaAnthropic(chatRequest);
        } else {
            return sendViaOpenAi(chatRequest);
        }
    }

    private void configureOpenAi(ProxyOptions proxyOptions) {
        // An absent or empty key returns without building a client, leaving openAiClient unset.
        provider.getApiKey().access(secret -> {
            if (secret == null || secret.length == 0) return;
            String apiKey = new String(secret);
            if (apiKey.isEmpty()) return;

            // Azure deployments use AzureKeyCredential and others a plain KeyCredential, both
            // built from the same key.
            OpenAIClientBuilder builder = new OpenAIClientBuilder()
                    .credential(provider.isAzure()
                            ? new AzureKeyCredential(apiKey)
                            : new KeyCredential(apiKey));
            applyProxy(builder, proxyOptions);

            // The endpoint setting, when there is one, is the base address; otherwise the builder
            // keeps its default endpoint.
            if (provider.getEndpoint() != null) {
                builder.endpoint(provider.getEndpoint());
            }

            openAiClient = builder.buildClient();
        });
    }

    private void applyProxy(OpenAIClientBuilder builder, ProxyOptions proxyOptions) {
        HttpClient httpClient = buildOpenAiHttpClient(proxyOptions);
        builder.httpClient(httpClient);
    }

    public String sendViaOpenAi(ChatRequest chatRequest) {
        // A one-element array lets the lambda pass the key out of the access callback.
        final String[] apiKey = {null};
        provider.getApiKey().access(secret -> apiKey[0] = new String(secret));
        if (apiKey[0].isEmpty()) return null;

        ChatCompletionsOptions chatCompletionsOptions = new ChatCompletionsOptions(chatRequest.getOpenAiMessages());
        // Temperature is sent only when configured; otherwise the service default applies.
        if (provider.getTemperature() != null) {
            chatCompletionsOptions.setTemperature(provider.getTemperature());
        }

        ChatCompletions chatCompletions = openAiClient.getChatCompletions(provider.getModel(), chatCompletionsOptions);
        // Only the first choice's content is returned; no result or no choices gives null.
        return chatCompletions != null && !chatCompletions.getChoices().isEmpty() ? chatCompletions.getChoices().get(0).getMessage().getContent() : null;
    }
    
    private HttpClient buildOpenAiHttpClient(ProxyOptions proxyOptions) {
        try {
            // Build SSL context from the stored certificates
            String cachedKeyStore = SslSupport.toPemString(CertificateStore.SYSTEM.getCertificates());
            SslContext sslContext = SslContextBuilder.forClient()
                    .trustManager(new ByteArrayInputStream(cachedKeyStore.getBytes(StandardCharsets.UTF_8)))
                    .build();

            // Build Netty HttpClient with SSL configured
            reactor.netty.http.client.HttpClient netty = reactor.netty.http.client.HttpClient.create()
                    .resolver(DefaultAddressResolverGroup.INSTANCE)
                    .secure(spec -> spec.sslContext(sslContext));

            NettyAsyncHttpClientBuilder builder = new NettyAsyncHttpClientBuilder(netty);

            // Apply proxy if provided
            if (null != proxyOptions) {
                builder.proxy(proxyOptions);
            } else {
                // Without a proxy, an empty Configuration is set so the builder does not pick up
                // proxy settings from the global configuration.
                builder.configuration(Configuration.NONE);
            }

            return builder.build();
        } catch (Exception e) {
            Logger.error(e, "Failed to build HttpClient for OpenAI with system certs");
            throw new RuntimeException("SSL configuration failed", e);
        }
    }

    private void configureAnthropic(ProxyOptions proxyOptions) {
        provider.getApiKey().access(secret -> {
            if (secret == null || secret.length == 0) return;
            String apiKey = new String(secret);
            if (apiKey.isEmpty()) return;

            // The same trust manager factory supplies both the SSL socket factory and the trust
            // manager given to the builder; its first manager is cast to the X509 trust manager.
            TrustManagerFactory tmFactory = null;
            SSLContext sslContext = null;
            try {
                tmFactory = SslSupport.buildSystemTrustManagers();
                sslContext = SslSupport.buildSslContextWithTrustManagers(tmFactory);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // A null endpoint becomes an empty Optional base URL, which keeps the library default;
            // without proxy options the proxy is empty as well.
            anthropicClient = AnthropicOkHttpClient.builder()
                    .sslSocketFactory(sslContext.getSocketFactory())
                    .proxy(null != proxyOptions ? Optional.of(new Proxy(proxyOptions.getType().toProxyType(), proxyOptions.getAddress()))
                            : Optional.empty())
                    .proxyAuthenticator(SslSupport.createProxyAuthenticator(proxyOptions))
                    .baseUrl(Optional.ofNullable(provider.getEndpoint()))
                    .trustManager((X509TrustManager) tmFactory.getTrustManagers()[0])
                    .apiKey(apiKey)
                    .build();
        });
    }

    public String sendViaAnthropic(ChatRequest chatRequest) {
        final String[] apiKey = {null};
        provider.getApiKey().access(secret -> apiKey[0] = new String(secret));
        if (apiKey[0] == null || apiKey[0].isEmpty()) return null;

        // Replies are capped at 4000 tokens.
        MessageCreateParams.Builder params = MessageCreateParams.builder()
                .model(provider.getModel())
                .maxTokens(4000L)
                .messages(chatRequest.getAnthropicMessages());
        if (provider.getTemperature() != null) {
            // Temperature goes in as an extra body property, and only when configured.
            params.putAdditionalBodyProperty("temperature", JsonValue.from(provider.getTemperature()));
        }
        MessageCreateParams request = params.build();

        Message message = anthropicClient.messages().create(request);
        return extractText(message);
    }

    /**
     * Reads only the first content block, as text; a null message or empty content gives null.
     */
    public static String extractText(Message msg) {
        if (msg == null || msg.content().isEmpty())
            return null;

        ContentBlock block = msg.content().get(0);

        if (null != block) {
            TextBlock textBlock = block.asText();
            return textBlock.text();
        }

        return null;
    }

    /**
     * Both getters return null until initialize has built that provider's client.
     */
    public OpenAIClient getOpenAiClient() { return openAiClient; }
    public AnthropicClient getAnthropicClient() { return anthropicClient; }
    
    
    
}
