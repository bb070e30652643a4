package unnamed;

import java.util.Map;

/** Extra headers that Net.RequestBuilder.dispatch merges over a request's own. */
public interface HeaderProvider {
    Map<String, String> getHeaders();
}
