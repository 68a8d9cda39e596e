/*
 * Fills a provider combo and three text fields from the saved AssistantPreferences, and checks the
 * endpoint against the chosen provider on each provider change or endpoint edit. An invalid page
 * shows the error and is marked invalid, which keeps the preference dialog from accepting it. On
 * OK the four values are stored through AiSettingsStore.
 */
package t3.utils.gui.dialogs.preferences.pages;

import java.net.URI;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import t3.utils.assistant.settings.AssistantPreferences;
import t3.utils.connman.model.AiProviderType;
import t3.utils.layout.stores.AiSettingsStore;

/** Preferences > AI Helper: the service the AI helper asks, its API key, model and endpoint. */
public class AiHelperPreferencePage extends org.eclipse.jface.preference.PreferencePage {

	private Combo provider;
	private Text apiKey;
	private Text model;
	private Text endpoint;

	@Override
	protected Control createContents(Composite parent) {
		Composite page = new Composite(parent, SWT.NONE);
		page.setLayout(new GridLayout(2, false));
		AssistantPreferences saved = AssistantPreferences.getDefault();
		label(page, "Provider:");
		provider = new Combo(page, SWT.READ_ONLY);
		// Items are added in AiProviderType.values() order, so a combo index equals the enum's
		// ordinal; the select below and selectedType rely on that.
		for (AiProviderType type : AiProviderType.values())
			provider.add(type.getDisplayName());
		provider.select(saved.getProviderType().ordinal());
		apiKey = field(page, "API key:", saved.getApiKey(), SWT.PASSWORD);
		model = field(page, "Model:", saved.getModel(), SWT.NONE);
		endpoint = field(page, "Endpoint:", saved.getEndpoint(), SWT.NONE);
		endpoint.setMessage("The provider's own when empty");
		provider.addListener(SWT.Selection, e -> validate());
		endpoint.addListener(SWT.Modify, e -> validate());
		validate();
		return page;
	}

	private static void label(Composite page, String text) {
		new Label(page, SWT.NONE).setText(text);
	}

	private static Text field(Composite page, String label, String value, int style) {
		label(page, label);
		Text text = new Text(page, SWT.BORDER | style);
		text.setText(value);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.widthHint = 320;
		text.setLayoutData(data);
		return text;
	}

	private AiProviderType selectedType() {
		return AiProviderType.values()[provider.getSelectionIndex()];
	}

	/** The endpoint must be an http or https address; Azure OpenAI has no endpoint of its own. */
	private void validate() {
		String error = endpointError(selectedType(), endpoint.getText().trim());
		setErrorMessage(error);
		setValid(error == null);
	}

	static String endpointError(AiProviderType type, String endpoint) {
		if (endpoint.isEmpty())
			return type == AiProviderType.AZURE_OPENAI ? "Azure OpenAI needs the endpoint of your resource." : null;
		try {
			URI uri = new URI(endpoint);
			if (("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && uri.getHost() != null)
				return null;
		} catch (java.net.URISyntaxException e) {
			// said below
		}
		return "The endpoint must be an http or https address.";
	}

	@Override
	protected void performDefaults() {
		// The first enum constant is selected before the endpoint is cleared, so when clearing
		// fires the endpoint's Modify listener, validation sees the new provider.
		provider.select(0);
		apiKey.setText("");
		model.setText("");
		endpoint.setText("");
		super.performDefaults();
	}

	@Override
	public boolean performOk() {
		if (getControl() == null) // never shown: nothing changed
			return true;
		AiSettingsStore.getInstance().setPreferences(
				new AssistantPreferences(selectedType(), apiKey.getText(), model.getText().trim(), endpoint.getText().trim()));
		return true;
	}
}
