package views

/** Text entry holders: each is an [InputView]. */
typealias TextFieldView = InputView

typealias TextInputView = InputView

typealias AmountInputView = InputView

typealias LabeledEditText = InputView

typealias ImageButtonView = ButtonView<android.view.View>
