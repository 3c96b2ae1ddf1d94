/*
 * An empty use case whose only member is the package-private constructor its factory calls.
 */
package online.lanvavex.app.domain.interactor;

public class ValidatePasswordFormatUseCase {

    ValidatePasswordFormatUseCase() {

    }
}
