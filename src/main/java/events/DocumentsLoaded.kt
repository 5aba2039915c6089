package events

class DocumentsLoaded(documents: Map<String, String?>)
