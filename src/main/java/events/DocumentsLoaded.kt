package events

class DocumentsLoaded(val documents: Map<String, String?>)
