[{"a":9.55,"b":8.46,"rotation":324,"speed":23.884,"tolerance":1.43},{"a":16.17,"b":14.4,"rotation":177,"speed":10.801,"tolerance":1.69},{"a":1.94,"b":1.94,"speed":239.179}]
